/*
 * Drives the login, platform-login, register and find-password screens under Robolectric, then
 * checks the toasts, stored preferences, app-level uid and user type, the chat client's current
 * user, and the records in StubServer.db(). The helpers type, click, text and toast wrap view
 * access. requestCode taps the code button, waits for the countdown label, and reads the newest
 * entry of the "sms" array. login builds a fresh LoginActivity and submits credentials without
 * waiting, so each caller waits on isFinishing or a toast. The assertions rely on seeded users
 * with phones 13800000001 and 13800000002, both with password 123456.
 */
package com.cn.altetix.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.ui.MainActivity;
import com.hyphenate.chat.EMClient;
import com.pelvonex.common.api.AbstractApi;
import com.utils.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

import static com.app.TestSupport.clicksOn;
import static com.app.TestSupport.server;
import static com.app.TestSupport.settle;
import static com.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, platform login, register and find password, driven from their screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Runs before every test method, so server() is always called before any activity is built or
     * StubServer.db() is read.
     */
    @Before
    public void setUp() {
        server();
    }

    /**
     * The cast means the id must name an EditText, or a ClassCastException is thrown; an id
     * missing from the layout gives a NullPointerException.
     */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Works for any TextView, EditText included, so it reads input fields as well as labels and
     * buttons.
     */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A tap as the user makes it: ButterKnife's click guard is let go again after each one. */
    public static void click(Activity a, int id) {
        // Idling the main looper after performClick runs the work the click posted, so local
        // validation toasts can be asserted at once; server replies still need waitFor.
        clicksOn();
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ShadowToast returns null when no toast has been shown since the last reset, which
     * loginWithServerDown relies on after ShadowToast.reset().
     */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Scans the users array in order and returns the first record with this phone, or null when
     * none matches; phone must not be null because equals is called on it.
     */
    static JSONObject user(String phone) {
        for (Object x : StubServer.db().getJSONArray("users"))
            if (phone.equals(((JSONObject) x).getString("phone"))) return (JSONObject) x;
        return null;
    }

    public static int sms() {
        return StubServer.db().getJSONArray("sms").size();
    }

    /** Taps "获取验证码" and returns the code the SMS brought, once the countdown runs. */
    public static String requestCode(Activity a) {
        // The count is taken first, so the later assertion proves that this one tap added exactly
        // one SMS.
        int before = sms();
        click(a, R.id.rgt_txt_auth);
        // The label gains the trailing "秒" only once the countdown starts, which happens after the
        // request has been answered.
        waitFor(() -> text(a, R.id.rgt_txt_auth).endsWith("秒"));
        JSONArray l = StubServer.db().getJSONArray("sms");
        assertEquals(before + 1, l.size());
        // The newest SMS is the last element; for example, if before is 0 the size becomes 1 and
        // index 0 holds the code.
        return l.getJSONObject(l.size() - 1).getString("content");
    }

    static LoginActivity login(String phone, String psw) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.mobile_login_et, phone);
        type(a, R.id.pwd_login_et, psw);
        click(a, R.id.bt_login);
        return a;
    }

    @Test
    public void phoneLogin() {
        // Logging in as 13800000002 should give uid 2 and user type 1, login type 0 for phone
        // login, the saved phone, chat user "u_2" and a start of MainActivity.
        LoginActivity a = login("13800000002", "123456");
        waitFor(a::isFinishing);
        assertEquals(2, MyApplication.getUid());
        assertEquals(1, MyApplication.getUserType());
        assertEquals(0, SharePreferenceUtil.getInt(LoginActivity.KEY_LOGIN_TYPE, -1));
        assertEquals("13800000002", SharePreferenceUtil.getString(LoginActivity.KEY_user, ""));
        assertEquals("u_2", EMClient.getInstance().getCurrentUser());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // A second login overwrites the first session's uid, user type and chat user instead of
        // keeping any of them.
        LoginActivity b = login("13800000001", "123456");
        waitFor(b::isFinishing);
        assertEquals(1, MyApplication.getUid());
        assertEquals(0, MyApplication.getUserType());
        assertEquals("u_1", EMClient.getInstance().getCurrentUser());
        // the next visit starts with the last phone filled in
        LoginActivity c = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The new LoginActivity fills the phone field from the phone saved under KEY_user by the
        // previous login.
        assertEquals("13800000001", text(c, R.id.mobile_login_et));
    }

    @Test
    public void loginRefusesMissingFieldsAndWrongPassword() {
        // Missing fields are caught in the click handler: each toast is asserted right after the
        // click, with no waitFor.
        LoginActivity a = login("", "123456");
        assertEquals("请输入手机号", toast());
        type(a, R.id.mobile_login_et, "13800000001");
        type(a, R.id.pwd_login_et, "");
        click(a, R.id.bt_login);
        assertEquals("请输入密码", toast());

        // The wrong password and the unregistered phone are refused by the server, so these toasts
        // only appear after polling.
        type(a, R.id.pwd_login_et, "654321");
        click(a, R.id.bt_login);
        waitFor(() -> "密码错误".equals(toast()));
        type(a, R.id.mobile_login_et, "13911112222");
        click(a, R.id.bt_login);
        waitFor(() -> "该手机号未注册".equals(toast()));
        // After a refusal the button is enabled again and the uid stays 0.
        assertTrue(a.findViewById(R.id.bt_login).isEnabled());
        assertFalse(a.isFinishing());
        assertEquals(0, MyApplication.getUid());
    }

    @Test
    public void qqAndWechatLogin() {
        // The size before any tap is the index of the first record the QQ tap creates.
        int users = StubServer.db().getJSONArray("users").size();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(a, R.id.iv_qq);
        waitFor(a::isFinishing);
        int qq = MyApplication.getUid();
        JSONObject u = (JSONObject) StubServer.db().getJSONArray("users").get(users);
        assertEquals(qq, u.getIntValue("id"));
        // The new QQ account has open_type 1 and a nickname that starts with the QQ prefix; login
        // type 1 is QQ and 2 is WeChat, as the asserts below show.
        assertEquals(1, u.getIntValue("open_type"));
        assertTrue(u.getString("nickname").startsWith("QQ用户"));
        assertEquals(1, SharePreferenceUtil.getInt(LoginActivity.KEY_LOGIN_TYPE, 0));
        assertEquals("u_" + qq, EMClient.getInstance().getCurrentUser());

        LoginActivity b = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(b, R.id.iv_wx);
        waitFor(b::isFinishing);
        assertNotEquals(qq, MyApplication.getUid());
        assertEquals(2, SharePreferenceUtil.getInt(LoginActivity.KEY_LOGIN_TYPE, 0));
        // Each platform added one user, so there are users + 2 records.
        assertEquals(users + 2, StubServer.db().getJSONArray("users").size());

        // the same QQ account again: logged in, not created twice
        LoginActivity c = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(c, R.id.iv_qq);
        waitFor(c::isFinishing);
        assertEquals(qq, MyApplication.getUid());
        // Logging in to the same QQ account again reuses its record, so the count stays at users +
        // 2 and the uid matches the earlier one.
        assertEquals(users + 2, StubServer.db().getJSONArray("users").size());
    }

    @Test
    public void registerFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register menu item starts RegisterActivity for a result with request code 1.
        shadowOf(login).clickMenuItem(R.id.action_register);
        ShadowActivity.IntentForResult next = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1, next.requestCode);

        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, next.intent).setup().get();
        type(r, R.id.edit_user, "13900000009");
        String code = requestCode(r);
        type(r, R.id.rgt_auth, code);
        type(r, R.id.edti_psw, "abc123");
        type(r, R.id.edti_psw_sure, "abc123");
        // The referrer phone belongs to uid 2, so the new record's pid is 2.
        type(r, R.id.edt_re_phone, "13800000002");
        click(r, R.id.bt_register);
        waitFor(r::isFinishing);
        assertEquals("abc123", user("13900000009").getString("password"));
        assertEquals(2, user("13900000009").getIntValue("pid"));

        // RegisterActivity finishes with result code 2; handing its result intent to login fills
        // the phone field with the new number.
        assertEquals(2, shadowOf(r).getResultCode());
        shadowOf(login).receiveResult(next.intent, 2, shadowOf(r).getResultIntent());
        assertEquals("13900000009", text(login, R.id.mobile_login_et));
        type(login, R.id.pwd_login_et, "abc123");
        click(login, R.id.bt_login);
        waitFor(login::isFinishing);
        assertEquals(user("13900000009").getIntValue("id"), MyApplication.getUid());
    }

    @Test
    public void registerChecks() {
        // With no phone entered, the code request is refused locally.
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(r, R.id.rgt_txt_auth);
        assertEquals("请输入手机号", toast());

        // a registered phone gets no code and is cleared
        type(r, R.id.edit_user, "13800000001");
        // A phone that is already registered gets a toast, the field is cleared and no SMS is
        // added.
        click(r, R.id.rgt_txt_auth);
        waitFor(() -> "手机号已注册".equals(toast()));
        assertEquals("", text(r, R.id.edit_user));
        assertEquals(0, sms());

        type(r, R.id.edit_user, "13900000010");
        type(r, R.id.edti_psw, "abc123");
        type(r, R.id.edti_psw_sure, "abc123");
        click(r, R.id.bt_register);
        // The order of checks is an empty code first, then a code typed before any code was
        // requested.
        assertEquals("请输入验证码", toast());
        type(r, R.id.rgt_auth, "111111");
        click(r, R.id.bt_register);
        assertEquals("请获取验证码", toast());

        String code = requestCode(r);
        // This chooses a six-digit code that can never equal the real one: "000001" when the real
        // code is "000000", otherwise "000000".
        type(r, R.id.rgt_auth, code.equals("000000") ? "000001" : "000000");
        click(r, R.id.bt_register);
        assertEquals("验证码不正确，请重新输入", toast());

        type(r, R.id.rgt_auth, code);
        // When the passwords do not match, only the confirmation field is cleared.
        type(r, R.id.edti_psw_sure, "abc124");
        click(r, R.id.bt_register);
        assertEquals("密码不相同，请重新输入密码", toast());
        assertEquals("", text(r, R.id.edti_psw_sure));

        // an unknown referrer is refused by the server
        type(r, R.id.edti_psw_sure, "abc123");
        // The referrer is checked by the server, so no user record is written and the screen stays
        // open.
        type(r, R.id.edt_re_phone, "13911110000");
        click(r, R.id.bt_register);
        waitFor(() -> "推荐人不存在".equals(toast()));
        assertNull(user("13900000010"));
        assertFalse(r.isFinishing());
        // without a referrer it goes through
        type(r, R.id.edt_re_phone, "");
        click(r, R.id.bt_register);
        waitFor(r::isFinishing);
        // Registering without a referrer stores pid 0.
        assertEquals(0, user("13900000010").getIntValue("pid"));
    }

    @Test
    public void loginWithServerDown() {
        // Port 1 on loopback is not expected to accept connections, so every request fails at the
        // connection stage.
        AbstractApi.API_URL = "http://127.0.0.1:1/app/";
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(a, R.id.iv_qq);
        // The QQ attempt fails with some toast; resetting it makes the next wait depend on a new
        // toast.
        waitFor(() -> toast() != null);
        ShadowToast.reset();
        type(a, R.id.mobile_login_et, "13800000001");
        type(a, R.id.pwd_login_et, "123456");
        click(a, R.id.bt_login);
        // The test waits for both the toast and the re-enabled button, then checks that the
        // "DF_progress" dialog fragment is gone and no login took place.
        waitFor(() -> toast() != null && a.findViewById(R.id.bt_login).isEnabled());
        assertNull(a.getSupportFragmentManager().findFragmentByTag("DF_progress"));
        assertFalse(a.isFinishing());
        assertEquals(0, MyApplication.getUid());
    }

    @Test
    public void findPasswordFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The find-password link starts Activity_psw_modify with a plain intent, whose title is
        // then checked.
        click(login, R.id.txt_find_psw);
        Intent next = shadowOf(login).getNextStartedActivity();
        Activity_psw_modify m = Robolectric.buildActivity(Activity_psw_modify.class, next).setup().get();
        assertEquals("找回密码", m.getSupportActionBar().getTitle());
        type(m, R.id.edit_user, "13800000001");
        String code = requestCode(m);
        // The code button stays disabled while the countdown runs.
        assertFalse(m.findViewById(R.id.rgt_txt_auth).isEnabled());
        type(m, R.id.rgt_auth, code);
        type(m, R.id.edti_psw, "newpass1");
        type(m, R.id.edti_psw_sure, "newpass1");
        click(m, R.id.bt_register);
        waitFor(m::isFinishing);
        assertEquals("newpass1", user("13800000001").getString("password"));

        // After the reset, the old password is refused and only the new one logs in as uid 1.
        LoginActivity old = login("13800000001", "123456");
        waitFor(() -> "密码错误".equals(toast()));
        LoginActivity ok = login("13800000001", "newpass1");
        waitFor(ok::isFinishing);
        assertEquals(1, MyApplication.getUid());
    }

    @Test
    public void findPasswordChecks() {
        Activity_psw_modify m = Robolectric.buildActivity(Activity_psw_modify.class).setup().get();
        // an unknown phone gets no code
        type(m, R.id.edit_user, "13911112222");
        click(m, R.id.rgt_txt_auth);
        // For an unknown phone the button is enabled again; the 200 ms settle lets any late reply
        // land before the checks find no SMS and the original label.
        waitFor(() -> m.findViewById(R.id.rgt_txt_auth).isEnabled());
        settle(200);
        assertEquals(0, sms());
        assertEquals("获取验证码", text(m, R.id.rgt_txt_auth));

        type(m, R.id.edit_user, "13800000002");
        String code = requestCode(m);
        // Same trick as in registerChecks: a code that is guaranteed to be wrong.
        type(m, R.id.rgt_auth, code.equals("000000") ? "000001" : "000000");
        type(m, R.id.edti_psw, "x1");
        type(m, R.id.edti_psw_sure, "x1");
        click(m, R.id.bt_register);
        assertEquals("验证码不正确，请重新输入", toast());
        type(m, R.id.rgt_auth, code);
        // An empty confirmation is refused locally; after the settle, the stored password is still
        // 123456.
        type(m, R.id.edti_psw_sure, "");
        click(m, R.id.bt_register);
        assertEquals("请输入确认密码", toast());
        settle(100);
        assertEquals("123456", user("13800000002").getString("password"));
        assertFalse(m.isFinishing());
    }
}
