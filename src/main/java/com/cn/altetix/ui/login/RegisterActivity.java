/*
 * Registers a new account with a phone number, a verification code and a password, then returns
 * the phone number to the screen that started it. The Auth helper is built over the phone field
 * and the code layout, and requestReg asks it first before checking the password fields in order.
 * The form is posted to "Public/regist". A reply with status 1 saves the phone number and finishes
 * with result 2 and the phone extra, which LoginActivity's onActivityResult checks for; any other
 * status shows the server's info text and keeps the screen open.
 */
package com.cn.altetix.ui.login;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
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
import com.utils.SharePreferenceUtil;
import com.utils.StaticMethod;
import com.pelvonex.common.utils.L;
import com.pelvonex.common.widget.CenterTitleToolbar;

//注册界面
public class RegisterActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    CenterTitleToolbar mToolbar;
    @BindView(R.id.edit_user)
    EditText uiUser;
    @BindView(R.id.edti_psw)
    EditText uiPsw;
    @BindView(R.id.edti_psw_sure)
    EditText uiPswSure;
    @BindView(R.id.edt_re_phone)
    EditText uiRePhone;
    @BindView(R.id.layout_auth)
    FrameLayout layoutAuth;
    @BindView(R.id.bt_register)
    TextView txtRegister;
    private String authStr;
    private String userStr;

    private String pswStr;
    private Resources res;
    /**
     * Created in initAllMembersView after the views are bound; requestReg gets both the code check
     * and the phone number from it.
     */
    private Auth auth;

    @Override
    public int getContentViewId() {
        return R.layout.activity_register;
    }
    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        res = getResources();
        initBar();
        auth = new Auth(this, uiUser, layoutAuth);
    }
    private void initBar() {
        setSupportActionBar(mToolbar);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayShowTitleEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);// 显示 Home 按钮
        actionbar.setTitle(R.string.register);
        actionbar.setHomeAsUpIndicator(R.mipmap.back);
    }

    @Override
    public int setMenu() {
        return R.menu.menu_register;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_login:
                // Finishing without a result means the result code is not 2, so LoginActivity
                // leaves its phone field unchanged.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }



    @OnClick(R.id.bt_register)
    public void txtOnClickReg() {
        requestReg();
    }

    private void requestReg() {
        // A failed code check returns here without any message from this method.
        if(!auth.isAuthCode()){
            return;
        }
        // The phone number comes from auth, not directly from uiUser.
        if(TextUtils.isEmpty(auth.getPhone())){
            StaticMethod.showInfo(this,"请输入手机号");
            return;
        }
        String strPsw = uiPsw.getText().toString();
        if (TextUtils.isEmpty(strPsw)) {
            StaticMethod.showInfo(this,"请输入密码");
            return;
        }
        String strPswSure = uiPswSure.getText().toString();
        if (TextUtils.isEmpty(strPswSure)) {
            StaticMethod.showInfo(this,"请输入确认密码");
            return;
        }
        // On a mismatch only the confirmation field is cleared; the first password stays.
        if(!strPsw.equals(strPswSure)){
            StaticMethod.showInfo(RegisterActivity.this,"密码不相同，请重新输入密码");
            uiPswSure.setText("");
            return;
        }
        // Disabled while the request is pending; both callbacks enable it again.
        txtRegister.setEnabled(false);
        showProgressDf();
        RequestUrl api = new RequestUrl("Public/regist");
        api.addParam("phone", auth.getPhone());
        // strPswSure equals strPsw at this point, so either one could be sent.
        api.addParam("password", strPswSure);
        // The rephone value is sent as typed, even when it is empty.
        api.addParam("rephone", uiRePhone.getText().toString());
        new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) {
                L.d("", bean.getInfo() + "");
                txtRegister.setEnabled(true);
                closeProgressDf();
                // A delivered reply counts as success only with status 1; for example status 0
                // shows bean.getInfo() and keeps the screen open.
                if (bean.getStatus() == 1) {
                    // Saving the number as well means LoginActivity also prefills it on a later
                    // start.
                    SharePreferenceUtil.putString(LoginActivity.KEY_user, auth.getPhone());
                    Intent intent = new Intent();
                    intent.putExtra(LoginActivity.KEY_user,auth.getPhone());
                    // Result code 2, together with request code 1, is the pair LoginActivity's
                    // onActivityResult checks for.
                    RegisterActivity.this.setResult(2,intent);
                    RegisterActivity.this.finish();
                }else{
                    StaticMethod.showInfo(RegisterActivity.this,bean.getInfo());
                }
            }
            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                StaticMethod.showInfo(RegisterActivity.this, msg);
                txtRegister.setEnabled(true);
                closeProgressDf();
            }
        });

    }


}
