/*
 * Screen that resets a password for a phone number verified through Auth, titled as a recovery or
 * a change depending on the launching intent. A register-button click runs requestReg, which
 * checks the code, phone and both password fields in turn and then sends one reset request. The
 * button stays disabled until that request answers, and only status 1 closes the screen.
 */
package com.cn.altetix.ui.login;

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
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.list.bean.Bean;
import com.net.DataFromServer;
import com.net.DataServer;
import com.utils.Auth;
import com.utils.StaticMethod;
import com.pelvonex.common.utils.L;
import com.pelvonex.common.widget.CenterTitleToolbar;

/*
*修改密码
 */
public class Activity_psw_modify extends BaseActivity {
    @BindView(R.id.toolbar)
    CenterTitleToolbar mToolbar;

    @BindView(R.id.edit_user)
    EditText uiUser;
    @BindView(R.id.edti_psw)
    EditText uiPsw;
    @BindView(R.id.edti_psw_sure)
    EditText uiPswSure;
    @BindView(R.id.layout_auth)
    FrameLayout layoutAuth;
    @BindView(R.id.bt_register)
    TextView txtRegister;

    private Auth auth;
    private String userStr, pswStr, authStr;
    private Resources res;

    /**
     * Read from the "type" intent extra, default 1; 1 gives the "找回密码" title and any other value
     * gives "修改密码".
     */
    int type;

    @Override
    public int getContentViewId() {
        return R.layout.activity_psw_modify;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        res = getResources();
        initIntent(getIntent());
        initBar(mToolbar, type == 1?"找回密码":"修改密码", 0);
        // Auth works on uiUser and layoutAuth and supplies the phone number and the code check
        // used by requestReg.
        auth = new Auth(this, uiUser, layoutAuth);
        auth.setFindPsw(true);
    }
    private void initIntent(Intent intent){
        if (intent != null){
            type = intent.getIntExtra("type", 1);
        }
    }

    @OnClick(R.id.bt_register)
    public void txtOnClickReg() {
        requestReg();
    }


    private void requestReg() {
        // When isAuthCode returns false nothing happens here, and the password fields are not
        // read.
        if (auth.isAuthCode()) {
            if (TextUtils.isEmpty(auth.getPhone())) {
                StaticMethod.showInfo(this, "请输入手机号");
                return;
            }
            String strPsw = uiPsw.getText().toString();
            if (TextUtils.isEmpty(strPsw)) {
                StaticMethod.showInfo(this, "请输入密码");
                return;
            }
            String strPswSure = uiPswSure.getText().toString();
            if (TextUtils.isEmpty(strPswSure)) {
                StaticMethod.showInfo(this, "请输入确认密码");
                return;
            }
            // 比较密码
            if (!strPsw.equals(strPswSure)) {
                StaticMethod.showInfo(this, "密码不相同，请重新输入密码");
                // Only the confirmation field is cleared after a mismatch, so the first password
                // stays entered.
                uiPswSure.setText("");
                return;
            }

            // Disabling the button keeps a second request from starting while this one runs; both
            // callbacks enable it again.
            txtRegister.setEnabled(false);
            showProgressDf();
            RequestUrl api = new RequestUrl("Public/reset_passwd");
            api.addParam("phone", auth.getPhone());
            // strPswSure equals strPsw at this point, so it is the password that gets sent.
            api.addParam("password", strPswSure);
            // 发起重置密码请求
            new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {
                @Override
                public void successful(Bean<String> bean) {
                    L.d("", "" + bean.getInfo());
                    txtRegister.setEnabled(true);
                    closeProgressDf();
                    // Status 1 closes the screen; any other status keeps it open and shows the
                    // server's info text.
                    if (bean.getStatus() == 1) {
                        finish();
                    } else {
                        StaticMethod.showInfo(Activity_psw_modify.this, bean.getInfo());
                    }
                }

                @Override
                public void fauil(int code, String msg) {
                    super.fauil(code, msg);
                    StaticMethod.showInfo(Activity_psw_modify.this, msg);
                    txtRegister.setEnabled(true);
                    closeProgressDf();
                }
            });
        }
    }
}
