/*
 * Sends user feedback: it reads the text box, and if the text is not empty it posts it with the
 * current uid to the feedback endpoint. The submit button is disabled while the request is pending
 * and enabled again by either callback. The server's info message or the error message is then
 * shown.
 */
package com.cn.altetix.ui.mine.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.BaseActivity;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.list.bean.Bean;
import com.net.DataFromServer;
import com.net.DataServer;
import com.utils.StaticMethod;
import com.pelvonex.common.utils.L;
import com.pelvonex.common.widget.CenterTitleToolbar;

public class Activity_idea extends BaseActivity {

    @BindView(R.id.toolbar)
    CenterTitleToolbar toolbar;
    @BindView(R.id.edt_idea)
    EditText edtIdea;
    @BindView(R.id.txt_refer)
    TextView txtRefer;

    @Override
    public int getContentViewId() {
        return R.layout.activity_idea;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initBar(toolbar, "意见反馈", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.txt_refer)
    public void onViewClicked() {
        referIdea();
    }

    public void referIdea() {
        String str = edtIdea.getText().toString();
        // Only an empty string is rejected; text made of spaces passes and is sent.
        if (str.isEmpty()) {
            StaticMethod.showInfo(this, "请输入意见反馈");
            return;
        }

        RequestUrl api = new RequestUrl("member/feedback");
        api.addParam("uid", MyApplication.getUid());
        api.addParam("content", str);
        showProgressDf();
        // Disabled until a callback re-enables it, so a second tap cannot send a second request
        // while this one is pending.
        txtRefer.setEnabled(false);
        new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) {
                L.d("", "" + bean.getData());
                // Success and failure both re-enable the button and close the progress dialog, so
                // the screen never stays locked after a response.
                txtRefer.setEnabled(true);
                StaticMethod.showInfo(Activity_idea.this, bean.getInfo());
                closeProgressDf();
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                StaticMethod.showInfo(Activity_idea.this, msg);
                closeProgressDf();
                txtRefer.setEnabled(true);
            }
        });

    }

}
