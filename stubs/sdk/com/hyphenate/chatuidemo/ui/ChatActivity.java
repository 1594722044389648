// Stand-in for the Hyphenate chat demo UI (com.hyphenate.chatuidemo): no registry serves it.
package com.hyphenate.chatuidemo.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import com.cn.altetix.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.db.DemoDBManager;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * The chat with one user (extras "userId", the IM id, and "username_", the name shown). Opening it
 * keeps the conversation and the user's name for the conversation list.
 */
public class ChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = getIntent().getStringExtra("userId");
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }
        String name = getIntent().getStringExtra("username_");
        if (TextUtils.isEmpty(name)) {
            name = userId;
        }
        setContentView(R.layout.hx_activity_chat);
        Toolbar toolbar = (Toolbar) findViewById(R.id.hx_toolbar);
        toolbar.setTitle(name);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.hx_txt_user)).setText(getString(R.string.hx_chat_user, userId));

        EaseUser user = new EaseUser(userId);
        user.setNick(name);
        DemoDBManager.getInstance().saveContact(user);
        EMClient.getInstance().chatManager().openConversation(userId);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
