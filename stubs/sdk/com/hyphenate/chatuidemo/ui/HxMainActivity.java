// Stand-in for the Hyphenate chat demo UI (com.hyphenate.chatuidemo): no registry serves it.
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cn.altetix.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre: the signed-in user's conversations; a tap opens the chat.
 */
public class HxMainActivity extends AppCompatActivity {

    private ListView listView;
    private List<String> ids = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hx_activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.hx_toolbar);
        toolbar.setTitle(R.string.hx_conversations);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = (ListView) findViewById(R.id.hx_list);
        listView.setEmptyView(findViewById(R.id.hx_txt_empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HxMainActivity.this, ChatActivity.class);
                intent.putExtra("userId", ids.get(position));
                intent.putExtra("username_", names.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ids = EMClient.getInstance().chatManager().getConversationIds();
        names.clear();
        for (String userId : ids) {
            EaseUser user = EaseUserUtils.getUserInfo(userId);
            names.add(user == null || TextUtils.isEmpty(user.getNick()) ? userId : user.getNick());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
