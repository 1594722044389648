/*
 * Runs the settings screen: it shows the installed version name and routes four taps to the help
 * page, the feedback screen, a version check and sign-out. The version check compares the version
 * reported by the network with the installed code and either shows a notice or starts an update.
 * Sign-out first revokes third-party authorization for the stored login type, then logs out of the
 * chat service behind a progress dialog. On success it clears the login flag, sets the uid to 0
 * and replaces this screen with the login screen. The auth listener and initAllMembersView share
 * the dialog field.
 */
package com.cn.altetix.ui.mine.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.AppVersionHelp;
import com.app.BaseActivity;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.ui.login.LoginActivity;
import com.galsalio.htmldemo.Activity_html;
import com.hyphenate.EMCallBack;
import com.hyphenate.chatuidemo.DemoHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;
import com.utils.SharePreferenceUtil;
import com.utils.StaticMethod;
import com.pelvonex.common.widget.CenterTitleToolbar;

import java.util.Map;

public class Activity_Setting extends BaseActivity {

    String TAG = "Activity_Setting";
    @BindView(R.id.toolbar)
    CenterTitleToolbar toolbar;
    @BindView(R.id.txt_help)
    TextView txtHelp;
    @BindView(R.id.txt_idea)
    TextView txtIdea;
    @BindView(R.id.my_setting_currentV)
    TextView mySettingCurrentV;
    @BindView(R.id.my_setting_version)
    LinearLayout mySettingVersion;
    @BindView(R.id.quit)
    TextView quit;

    /**
     * Progress dialog shared with authListener; it stays null until initAllMembersView creates it.
     */
    private ProgressDialog dialog;
    /**
     * Receives the result of the deleteOauth calls in quitThirdLogin: start shows the shared
     * dialog, and each outcome closes it and toasts through SharePreferenceUtil.mContext.
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            SocializeUtils.safeShowDialog(dialog);
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(SharePreferenceUtil.mContext, "成功了", Toast.LENGTH_LONG).show();
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(SharePreferenceUtil.mContext, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(SharePreferenceUtil.mContext, "取消了", Toast.LENGTH_LONG).show();
        }
    };
    @Override
    public int getContentViewId() {
        return R.layout.activity__setting;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initBar(toolbar,"设置",0);
        // Creates the dialog that authListener shows and closes during third-party sign-out.
        dialog = new ProgressDialog(this);

        // Keeps the shared version helper that the version row's click handler queries.
        appVersionHelp=AppVersionHelp.getInstance();
        mySettingCurrentV.setText("V"+ StaticMethod.getVersionName(this));
    }

    private AppVersionHelp appVersionHelp;

    @Override
    public int setMenu() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.txt_help, R.id.txt_idea, R.id.my_setting_version,R.id.quit})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.txt_help:
                Intent toHtml = new Intent(this, Activity_html.class);
                toHtml.putExtra("KEY_type","about");
                startActivity(toHtml);
                break;
            case R.id.my_setting_version:
                // An equal or lower network version counts as up to date: network 5 and installed
                // 5 shows the notice, while network 6 starts updateApk.
                if(appVersionHelp.getNetVersion()<=appVersionHelp.getApkCode()){
                    StaticMethod.showInfo(SharePreferenceUtil.mContext,"已是最新版本");
                }else{
                    appVersionHelp.updateApk(this,true);
                }
                break;
            case R.id.txt_idea:
                Intent toIntent = new Intent(this, Activity_idea.class);
                startActivity(toIntent);
                break;
            case R.id.quit:
                quit();
                break;
        }
    }

    /*退出*/
    private void quit() {
        // deleteOauth reports back asynchronously through authListener, so the chat logout starts
        // without waiting for third-party revocation to finish.
        quitThirdLogin();
        quitHx();
    }


    /**
     * logout
     */
    private void quitHx(){
        // Local dialog, separate from the shared field, so the logout progress does not clash with
        // the auth dialog.
        final ProgressDialog pd = new ProgressDialog(this);
        String st = getResources().getString(R.string.Are_logged_out);
        pd.setMessage(st);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        DemoHelper.getInstance().logout(false,new EMCallBack() {

            @Override
            public void onSuccess() {
                // The logout callbacks are posted back with runOnUiThread before they touch
                // dialogs, views or navigation.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        // show login screen
                        SharePreferenceUtil.putBoolean("KEY_IS_LOGIN",false);
                        MyApplication.setUid(0);
                        startActivity(new Intent(Activity_Setting.this, LoginActivity.class));
                        // Finishing removes the settings screen so back does not return to it
                        // after sign-out.
                        finish();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        // On failure the login flag and uid stay unchanged and the user stays on
                        // this screen.
                        Toast.makeText(Activity_Setting.this, "unbind devicetokens failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /*第三方登陆*/
    private void quitThirdLogin() {
        // Login type defaults to 0 when nothing is stored; 0 or any value other than 1, 2 or 3
        // matches no case, so no authorization is revoked.
        int openType = SharePreferenceUtil.getInt("KEY_LOGIN_TYPE", 0);
        switch (openType) {
            case 1://qq
                UMShareAPI.get(SharePreferenceUtil.mContext).deleteOauth(this,SHARE_MEDIA.QQ, authListener);
                break;
            case 2://wx
                UMShareAPI.get(SharePreferenceUtil.mContext).deleteOauth(this,SHARE_MEDIA.WEIXIN, authListener);
                break;
            case 3://wb
                UMShareAPI.get(SharePreferenceUtil.mContext).deleteOauth(this,SHARE_MEDIA.SINA, authListener);
                break;
        }
    }
}
