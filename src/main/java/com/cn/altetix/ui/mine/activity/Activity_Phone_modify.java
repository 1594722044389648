/*
 * Lets the user change the bound phone number. The Auth helper, built over the phone field and the
 * code layout, checks the input; then the number is sent to Member/update with the user's uid.
 * While the request runs, the submit button is disabled and a progress dialog is shown, and both
 * callbacks restore them. On status 1 the number is saved to preferences and returned to the
 * caller with result code 2 before the screen closes.
 */
package com.cn.altetix.ui.mine.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.BaseActivity;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.list.bean.Bean;
import com.net.DataFromServer;
import com.net.DataServer;
import com.utils.Auth;
import com.utils.SharePreferenceUtil;
import com.utils.StaticMethod;
import com.pelvonex.common.utils.L;
import com.pelvonex.common.widget.CenterTitleToolbar;

/**
 * @Description: 手机号修改Activity
 */
public class Activity_Phone_modify extends BaseActivity {
    @BindView(R.id.layout_auth)
    FrameLayout layoutAuth;
    @BindView(R.id.bt_refer)
    TextView txtRefer;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.toolbar)
    CenterTitleToolbar mToolbar;
    private Resources res;
    private Auth auth;
    private String authStr;

    @Override
    public int getContentViewId() {
        return R.layout.activity_phone_modify;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        res = getResources();
        initBar(mToolbar, "绑定手机", 0);
        auth = new Auth(this, editPhone, layoutAuth);

    }

    @OnClick(R.id.bt_refer)
    public void txtOnClickReg() {
        requestReg();
    }

    private void requestReg() {
        // If Auth reports no valid code, the method returns with the button still enabled and no
        // request sent.
        if (!auth.isAuthCode()) {
            return;
        }
        if (TextUtils.isEmpty(auth.getPhone())) {
            StaticMethod.showInfo(this, "请输入手机号");
            return;
        }

        // Disabling the button before sending keeps another tap from issuing a second update while
        // this one is pending.
        txtRefer.setEnabled(false);
        showProgressDf();
        RequestUrl api = new RequestUrl("Member/update");
        api.addParam("uid", MyApplication.getUid());
        api.addParam("phone", auth.getPhone());
        new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {

            @Override
            public void successful(Bean<String> bean) {
                L.d("", "" + bean.getInfo());
                txtRefer.setEnabled(true);
                closeProgressDf();
                if (bean.getStatus() == 1) {
                    // The same KEY_user key is used for the stored preference and for the result
                    // extra handed to the caller.
                    SharePreferenceUtil.putString("KEY_user", auth.getPhone());
                    Intent intent = new Intent();
                    intent.putExtra("KEY_user", auth.getPhone());
                    setResult(2, intent);
                    finish();
                } else {
                    StaticMethod.showInfo(Activity_Phone_modify.this, bean.getInfo());
                }

            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                StaticMethod.showInfo(Activity_Phone_modify.this, msg);
                txtRefer.setEnabled(true);
                closeProgressDf();
            }
        });
    }
}
