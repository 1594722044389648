/*
 * Robolectric tests of the profile screens against the stub server: personal data editing,
 * changing the phone number, settings with version check and logout, and feedback. setUp only
 * starts the server, so each test logs in as it needs, or stays logged out. Typing, clicking,
 * toast and SMS helpers come from the account tests. user() reads the server's stored records, so
 * assertions check what the server saved rather than what a screen shows. A reopened screen
 * reloads from the server, which is how saved values are checked to persist.
 */
package com.cn.altetix.ui.mine.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.AppVersionHelp;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.ui.MainActivity;
import com.cn.altetix.ui.login.LoginActivity;
import com.galsalio.htmldemo.Activity_html;
import com.hyphenate.chat.EMClient;
import com.pelreria.download.ServiceUpdateApk;
import com.utils.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stub.StubServer;

import static com.app.TestSupport.loginAs;
import static com.app.TestSupport.server;
import static com.app.TestSupport.settle;
import static com.app.TestSupport.waitFor;
import static com.cn.altetix.ui.login.AccountJobsTest.click;
import static com.cn.altetix.ui.login.AccountJobsTest.requestCode;
import static com.cn.altetix.ui.login.AccountJobsTest.sms;
import static com.cn.altetix.ui.login.AccountJobsTest.text;
import static com.cn.altetix.ui.login.AccountJobsTest.toast;
import static com.cn.altetix.ui.login.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal data, change phone, settings with logout, and feedback, driven from their screens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * No login here: personalData first checks the logged-out redirect, and the other tests log in
     * as the user they need.
     */
    @Before
    public void setUp() {
        server();
    }

    /**
     * The stored user object is returned itself, not copied, so later reads see the server's
     * updates; null is returned when no user has that id.
     */
    static JSONObject user(int id) {
        for (Object x : StubServer.db().getJSONArray("users"))
            if (((JSONObject) x).getIntValue("id") == id) return (JSONObject) x;
        return null;
    }

    /**
     * A non-empty phone field is taken as the sign that the profile request has answered and
     * filled the screen.
     */
    static PersonalDataActivity personal() {
        PersonalDataActivity a = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        waitFor(() -> !text(a, R.id.txt_phone).isEmpty());
        return a;
    }

    @Test
    public void personalData() {
        // Opened while logged out, the personal data screen sends the user to the login screen.
        PersonalDataActivity out = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
        loginAs(1, 0);
        PersonalDataActivity a = personal();
        assertEquals("买家小王", text(a, R.id.edt_nickname));
        assertEquals("男", text(a, R.id.txt_sex));
        assertEquals("13800000001", text(a, R.id.txt_phone));
        assertEquals("更新手机", text(a, R.id.txt_phone_modify));

        type(a, R.id.edt_nickname, "小王二号");
        type(a, R.id.edt_addr, "北京市朝阳区1号");
        click(a, R.id.txt_sex);
        DialogFragment df = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("DF_Base_sex");
        assertNotNull(df);
        // radio_2 selects the second sex option, and choosing it also closes the sex dialog, as
        // the following null lookup checks.
        df.getView().findViewById(R.id.radio_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("女", text(a, R.id.txt_sex));
        assertNull(a.getSupportFragmentManager().findFragmentByTag("DF_Base_sex"));
        // Saving is asynchronous, so the test waits on the server record; sex is stored as 2 for
        // the option chosen through radio_2.
        shadowOf(a).clickMenuItem(R.id.action_save);
        waitFor(() -> "小王二号".equals(user(1).getString("nickname")));
        assertEquals(2, user(1).getIntValue("sex"));

        // A fresh instance loads everything from the server, proving the edits were stored; the
        // username was not edited and stays as seeded.
        PersonalDataActivity b = personal();
        assertEquals("小王二号", text(b, R.id.edt_nickname));
        assertEquals("女", text(b, R.id.txt_sex));
        assertEquals("北京市朝阳区1号", text(b, R.id.edt_addr));
        assertEquals("王小明", text(b, R.id.edt_username));
    }

    @Test
    public void changePhoneFromPersonalData() {
        loginAs(1, 0);
        PersonalDataActivity p = personal();
        click(p, R.id.txt_phone_modify);
        // The phone screen is started for a result with request code 1, and its intent is reused
        // to build that screen.
        ShadowActivity.IntentForResult next = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(1, next.requestCode);
        Activity_Phone_modify m = Robolectric.buildActivity(Activity_Phone_modify.class, next.intent).setup().get();
        type(m, R.id.edit_phone, "13900001111");
        // The code returned by requestCode for this screen is typed into the code field so that
        // submitting succeeds.
        type(m, R.id.rgt_auth, requestCode(m));
        click(m, R.id.bt_refer);
        // The screen finishing marks a successful change; the checks that follow confirm only user
        // 1 changed and the saved login key now holds the new phone.
        waitFor(m::isFinishing);
        assertEquals("13900001111", user(1).getString("phone"));
        assertEquals("13800000002", user(2).getString("phone"));
        assertEquals("13900001111", SharePreferenceUtil.getString(LoginActivity.KEY_user, ""));
        // Handing the phone screen's result back to personal data makes it show the new number
        // without a reload.
        shadowOf(p).receiveResult(next.intent, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        assertEquals("13900001111", text(p, R.id.txt_phone));

        // the merchant changes too: each request names its own user
        loginAs(2, 1);
        // Built without an intent this time, to show that the change applies to whoever is logged
        // in, here the merchant.
        Activity_Phone_modify m2 = Robolectric.buildActivity(Activity_Phone_modify.class).setup().get();
        type(m2, R.id.edit_phone, "13900002222");
        type(m2, R.id.rgt_auth, requestCode(m2));
        click(m2, R.id.bt_refer);
        waitFor(m2::isFinishing);
        assertEquals("13900002222", user(2).getString("phone"));
        assertEquals("13900001111", user(1).getString("phone"));
    }

    @Test
    public void changePhoneChecks() {
        loginAs(1, 0);
        Activity_Phone_modify m = Robolectric.buildActivity(Activity_Phone_modify.class).setup().get();
        // a phone that belongs to an account gets no code
        type(m, R.id.edit_phone, "13800000002");
        click(m, R.id.rgt_txt_auth);
        waitFor(() -> "手机号已注册".equals(toast()));
        // A number already in use clears the phone field and sends no SMS.
        assertEquals("", text(m, R.id.edit_phone));
        assertEquals(0, sms());

        // Without a code the check fails at once on the screen, so the toast is read without
        // waiting.
        click(m, R.id.bt_refer);
        assertEquals("请输入验证码", toast());
        type(m, R.id.edit_phone, "13900003333");
        String code = requestCode(m);
        // Whichever of the two fixed values differs from the real code is typed, so the mismatch
        // is certain whatever the code is.
        type(m, R.id.rgt_auth, code.equals("123456") ? "654321" : "123456");
        click(m, R.id.bt_refer);
        assertEquals("验证码不正确，请重新输入", toast());
        // The settle gives any late server write time to happen before checking the phone is
        // unchanged and the screen still open.
        settle(100);
        assertEquals("13800000001", user(1).getString("phone"));
        assertFalse(m.isFinishing());
    }

    @Test
    public void settingsAndLogout() {
        // a QQ login, then Mine -> settings
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The QQ login's uid is kept to check at the end that logging in again reaches the same
        // account.
        click(login, R.id.iv_qq);
        waitFor(login::isFinishing);
        int uid = MyApplication.getUid();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity ma = main.get();
        ((ViewPager) ma.findViewById(R.id.viewPager)).setCurrentItem(4);
        waitFor(() -> text(ma, R.id.tv_nick).startsWith("QQ用户"));
        click(ma, R.id.layout_setting);
        Intent toSetting = shadowOf(ma).getNextStartedActivity();
        // Main is paused and stopped while Settings is in front, and is restarted later with the
        // intent from the login screen.
        main.pause().stop();
        Activity_Setting s = Robolectric.buildActivity(Activity_Setting.class, toSetting).setup().get();
        assertEquals("V1.0", text(s, R.id.my_setting_currentV));

        click(s, R.id.txt_help);
        Intent help = shadowOf(s).getNextStartedActivity();
        assertEquals(Activity_html.class.getName(), help.getComponent().getClassName());
        assertEquals("about", help.getStringExtra("KEY_type"));
        click(s, R.id.txt_idea);
        assertEquals(Activity_idea.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        // With no newer server version known, the version check only shows a toast.
        click(s, R.id.my_setting_version);
        assertEquals("已是最新版本", toast());
        // the update service has since seen version 2 on the server
        AppVersionHelp.getInstance().setNetVersion(2);
        // Once version 2 is known, the check opens the version dialog and starts the update
        // service.
        click(s, R.id.my_setting_version);
        assertNotNull(s.getSupportFragmentManager().findFragmentByTag("VersionDialog"));
        assertEquals(ServiceUpdateApk.class.getName(), shadowOf(s.getApplication()).getNextStartedService().getComponent().getClassName());

        // Quitting clears the uid, signs out of the chat client and opens the login screen.
        click(s, R.id.quit);
        waitFor(s::isFinishing);
        assertEquals("成功了", toast());
        assertEquals(0, MyApplication.getUid());
        assertEquals("", EMClient.getInstance().getCurrentUser());
        Intent toLogin = shadowOf(s).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // back from the login screen to Mine: logged out
        LoginActivity l2 = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // Pressing back on the login screen starts main again; that intent is delivered to the
        // stopped main before it restarts.
        l2.onBackPressed();
        main.newIntent(shadowOf(l2).getNextStartedActivity()).restart().start().resume();
        settle(200);
        assertEquals("未登录", text(ma, R.id.tv_nick));
        click(ma, R.id.ll_personal);
        assertEquals(LoginActivity.class.getName(), shadowOf(ma).getNextStartedActivity().getComponent().getClassName());
        // a new QQ login finds the same account
        LoginActivity l3 = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(l3, R.id.iv_qq);
        waitFor(l3::isFinishing);
        assertEquals(uid, MyApplication.getUid());
    }

    @Test
    public void feedback() {
        loginAs(1, 0);
        Activity_idea a = Robolectric.buildActivity(Activity_idea.class).setup().get();
        click(a, R.id.txt_refer);
        assertEquals("请输入意见反馈", toast());
        JSONArray fb = StubServer.db().getJSONArray("feedback");
        assertEquals(0, fb.size());

        type(a, R.id.edt_idea, "希望增加夜间模式");
        click(a, R.id.txt_refer);
        // Both the stored entry and the thanks toast arrive asynchronously, so each is waited for.
        waitFor(() -> fb.size() == 1);
        waitFor(() -> "感谢您的反馈".equals(toast()));
        type(a, R.id.edt_idea, "物流信息更新太慢");
        click(a, R.id.txt_refer);
        // Waiting also for the button to be enabled again shows it stays disabled while a submit
        // is pending.
        waitFor(() -> fb.size() == 2 && a.findViewById(R.id.txt_refer).isEnabled());
        assertEquals(1, fb.getJSONObject(1).getIntValue("uid"));
        assertEquals("物流信息更新太慢", fb.getJSONObject(1).getString("content"));

        // blanks only pass the screen's check; the server refuses them
        type(a, R.id.edt_idea, "   ");
        // A blank-only text passes the screen's empty check, but the server refuses it, so the
        // count stays 2 and the button comes back enabled.
        click(a, R.id.txt_refer);
        waitFor(() -> "请输入反馈内容".equals(toast()));
        assertEquals(2, fb.size());
        assertTrue(a.findViewById(R.id.txt_refer).isEnabled());
    }
}
