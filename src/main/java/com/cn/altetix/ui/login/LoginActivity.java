/*
 * Signs a user in either with a phone number and password or through QQ or WeChat authorization,
 * then logs the same account into the chat server and returns to the main screen. Both routes post
 * to the same "Public/login" endpoint. The field openType records which route started the request,
 * and loginResult reads it after the asynchronous reply to decide what to save. A successful reply
 * goes from loginResult to loginHX, whose success callback calls backFinish. Registration is
 * started for a result with request code 1; any other activity result is passed on to the Umeng
 * API so the third-party authorization can finish.
 */
package com.cn.altetix.ui.login;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.BaseActivity;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.ui.MainActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.db.DemoDBManager;
import com.list.bean.Bean;
import com.net.DataFromServer;
import com.net.DataServer;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.utils.SharePreferenceUtil;
import com.utils.StaticMethod;
import com.pelvonex.common.utils.IntentUtil;
import com.pelvonex.common.utils.L;
import com.pelvonex.common.widget.CenterTitleToolbar;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//登录界面
public class LoginActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    CenterTitleToolbar mToolbar;
    @BindView(R.id.mobile_login_et)
    EditText edtUser;
    @BindView(R.id.pwd_login_et)
    EditText edtPsw;
    @BindView(R.id.bt_login)
    TextView txtLogin;
    @BindView(R.id.txt_find_psw)
    TextView txtFindPsw;
    @BindView(R.id.iv_qq)
    ImageView imgLoginQQ;
    @BindView(R.id.iv_wx)
    ImageView imgLoginWx;
    String TAG = "LoginActivity";
    /**
     * Preference key for the phone number of the last password login, also used as the intent
     * extra name when RegisterActivity sends a phone number back.
     */
    public static final String KEY_user = "KEY_user";
    /**
     * Set true after a successful server login and false when a password login fails; third-party
     * failures leave it unchanged.
     */
    public static final String KEY_IS_LOGIN = "KEY_IS_LOGIN";
    /**
     * Preference key holding the openType of the last successful server login.
     */
    public static final String KEY_LOGIN_TYPE = "KEY_LOGIN_TYPE";
    /**
     * True while the chat login dialog is shown; cancelling the dialog clears it, and onError then
     * shows nothing.
     */
    private boolean progressShow;
    private String strPsw;
    private String strUser;
    /**
     * Each login entry point sets this before starting its request, because loginResult reads it
     * only after the reply arrives.
     */
    private int openType = 0;//第三方登录 0：普通登录 1：qq,2:wx
    /**
     * Each third-party button sets a placeholder here, which thirdLoginComplete replaces with the
     * platform's "name" value and sends as both nickname and username.
     */
    private String nickName = "";

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        setSupportActionBar(mToolbar);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayShowTitleEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);// 显示 Home 按钮
        actionbar.setTitle(R.string.login);
        actionbar.setHomeAsUpIndicator(R.mipmap.back);
        // Prefills the phone field with the last saved number, or leaves it empty when none is
        // stored.
        String phone = SharePreferenceUtil.getString(KEY_user, "");
        edtUser.setText(phone);
    }

    @Override
    public int setMenu() {
        return R.menu.menu_login;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.d(TAG, "requestCode:" + requestCode + ":resultCode:" + resultCode);
        // Request code 1 matches the register start in onOptionsItemSelected, and result 2 is what
        // RegisterActivity sets after a successful registration.
        if (requestCode == 1 && resultCode == 2) {
            String phone = data.getStringExtra(LoginActivity.KEY_user);
            edtUser.setText(phone);
        } else {
            // Every other result, including the one from a QQ or WeChat authorization screen, goes
            // to the Umeng API so that it can call authListener.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_register:
                IntentUtil.startActivityForResult(this, RegisterActivity.class, 1);
                break;
        }
        // Every item, the register item included, is also passed to the base class.
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.bt_login)
    public void txtOnClickLogin() {
        // Resetting to 0 stops an earlier QQ or WeChat attempt from making loginResult skip saving
        // the phone number.
        openType = 0;
        requestLogin();
    }

    @OnClick(R.id.txt_find_psw)
    public void txtOnClickFindPsw() {
        Intent intent = new Intent(this, Activity_psw_modify.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @OnClick(R.id.iv_qq)
    public void txtOnClickLoginQQ() {
        openType = 1;
        nickName = "qq";
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
    }

    @OnClick(R.id.iv_wx)
    public void txtOnClickLoginWx() {
        openType = 2;
        nickName = "wx";
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
    }

    /**
     * Shared by both third-party buttons. Only onComplete continues the login, onError just shows
     * a message, and start and cancel do nothing, so a cancelled authorization leaves the screen
     * unchanged.
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Builds one "key : value" line per entry, only for the debug log.
            String temp = "";
            for (String key : data.keySet()) {
                temp = temp + key + " : " + data.get(key) + "\n";
            }
            L.d(TAG, "登录成功：" + temp);
            thirdLoginComplete(data);
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            L.d(TAG, "登录失败：" + t.getMessage());
            StaticMethod.showInfo(LoginActivity.this, "登录失败");
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    /**
     * 第三方登录成功 回调此方法
     *
     * @param data 第三方平台返回的用户资料
     */
    private void thirdLoginComplete(Map<String, String> data) {
        // A null map starts nothing and shows no progress.
        if (data != null) {
            showProgressDf();
            // The map must contain "name", "uid" and "iconurl"; get returns null for an absent
            // key, and calling toString on it throws.
            nickName = data.get("name").toString();
            String open_id = data.get("uid").toString();
            String pic = data.get("iconurl").toString();

            // Same endpoint as the password login, but the account is identified by open_type and
            // open_id instead of phone and password.
            RequestUrl api = new RequestUrl("Public/login");
            api.addParam("open_type", openType);
            api.addParam("open_id", open_id);
            api.addParam("nickname", nickName);
            api.addParam("pic", pic);
            api.addParam("username", nickName);
            new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {
                @Override
                public void successful(Bean<String> bean) {
                    L.d(TAG, bean.getData() + "");
                    closeProgressDf();
                    // This path never disabled txtLogin, so it has nothing to re-enable.
                    loginResult(bean.getData());
                }

                @Override
                public void fauil(int code, String msg) {
                    super.fauil(code, msg);
                    StaticMethod.showInfo(LoginActivity.this, msg);
                    closeProgressDf();
                }
            });
        }

    }

    @Override
    public void backFinish() {
        Intent start = new Intent(this, MainActivity.class);
        start.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(start);
        super.backFinish();
    }

    /**
     * Checks the phone and then the password. Either one empty shows a prompt and returns before
     * any network call.
     */
    private void requestLogin() {
        strUser = edtUser.getText().toString();
        if (TextUtils.isEmpty(strUser)) {
            StaticMethod.showInfo(this, "请输入手机号");
            return;
        }
        // Kept in fields because loginResult saves strUser only after the asynchronous reply.
        strPsw = edtPsw.getText().toString();
        if (TextUtils.isEmpty(strPsw)) {
            StaticMethod.showInfo(this, "请输入密码");
            return;
        }
        showProgressDf();
        // Disabled so that a second tap cannot send another request; both callbacks enable it
        // again.
        txtLogin.setEnabled(false);

        RequestUrl api = new RequestUrl("Public/login");
        api.addParam("phone", strUser);
        api.addParam("password", strPsw);
        new DataFromServer().request(api, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) {
                L.d(TAG, bean.getData() + "");
                closeProgressDf();
                txtLogin.setEnabled(true);
                loginResult(bean.getData());
            }

            @Override
            public void fauil(int code, String msg) {
                super.fauil(code, msg);
                StaticMethod.showInfo(LoginActivity.this, msg);
                closeProgressDf();
                txtLogin.setEnabled(true);
                SharePreferenceUtil.putBoolean(KEY_IS_LOGIN, false);
            }
        });
    }

    /**
     * Expects a JSON object with integer "id" and "user_type"; for example {"id":42,"user_type":1}
     * stores uid 42 and type 1. Both are read before anything is stored, so if either is missing
     * or unparsable the exception is only printed and neither app state nor screen changes.
     */
    private void loginResult(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int uid = jsonObject.getInt("id");
            int user_type = jsonObject.getInt("user_type");
            MyApplication.setUid(uid);
            MyApplication.setUserType(user_type);
            SharePreferenceUtil.putInt(KEY_LOGIN_TYPE, openType);
            // The phone number is saved only for a password login, so a QQ or WeChat login never
            // overwrites it.
            if (openType == 0) {
                SharePreferenceUtil.putString(KEY_user, strUser);
            }
            SharePreferenceUtil.putBoolean(KEY_IS_LOGIN, true);
            // The chat user name is MyApplication.hxUid followed by the decimal uid; with uid 42
            // the name ends in "42".
            loginHX(MyApplication.hxUid + uid, "123456");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress dialog, closes the previous user's chat database and sets the new user
     * name before the SDK login starts. The result arrives later through the EMCallBack.
     */
    private void loginHX(String userId, String psw) {

        progressShow = true;
        final ProgressDialog pd = new ProgressDialog(this);
        // Touching outside cannot close the dialog, but the back key still cancels it, which runs
        // the listener below.
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                Log.d(TAG, "EMClient.getInstance().onCancel");
                progressShow = false;
            }
        });
        pd.setMessage(getString(R.string.Is_landing));
        pd.show();
        // close the previous user's database before login
        DemoDBManager.getInstance().closeDB();
        // reset current user name before login
        DemoHelper.getInstance().setCurrentUserName(userId);
        System.currentTimeMillis();

        Log.d(TAG, "EMClient.getInstance().login");
        // 调用sdk登陆方法登陆聊天服务器
        EMClient.getInstance().login(userId, psw, new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.d(TAG, "login: onSuccess");
                // 获取用户好，群，和会话列表
                //开启加载群聊列表
                EMClient.getInstance().groupManager().loadAllGroups();
                //开启缓存会话列表
                EMClient.getInstance().chatManager().loadAllConversations();
                // 更新当前用户的推送nickname
                boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(MyApplication.currentUserNick.trim());

                // A failed push nickname update is only logged; the login still completes.
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }

                // Dismissed only while the activity is alive and the dialog is still up, so a
                // cancelled dialog or a closing screen is left alone.
                if (!LoginActivity.this.isFinishing() && pd.isShowing()) {
                    pd.dismiss();
                }
                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                // Reached only on chat login success, so a failed chat login leaves the user on
                // this screen.
                backFinish();
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d(TAG, "login: onProgress");
            }

            @Override
            public void onError(final int code, final String message) {
                Log.d(TAG, "login: onError: " + code);
                // Once the user has cancelled the dialog, chat login errors are dropped silently.
                if (!progressShow) {
                    return;
                }
                // The dialog and toast are handled on the UI thread; the SDK's message is added
                // after the localized failure text.
                runOnUiThread(new Runnable() {
                    public void run() {
                        pd.dismiss();
                        Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) +
                                message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

}
