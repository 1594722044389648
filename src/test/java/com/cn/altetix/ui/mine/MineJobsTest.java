/*
 * Drives the Mine tab of MainActivity and the screens it starts, for a logged-out user, a buyer
 * and a merchant, with the session set through TestSupport.loginAs. openMine opens MainActivity at
 * item 4, settles it, and drains the intents started during setup, so that each later tap and
 * opens call sees only what its own click started. GATED lists the entries that must send a
 * logged-out user to LoginActivity and, once logged in, the screen each one opens and its
 * CurrentItem extra. Avatar upload goes through Activity_pic_upload, with gallery picks answered
 * through the content-resolver shadow. Customer service is checked both when it reaches the stub
 * and when API_URL points to a path that fails.
 */
package com.cn.altetix.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.app.TestSupport;
import com.cn.altetix.R;
import com.cn.altetix.ui.MainActivity;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.oss.upload.Activity_pic_upload;
import com.pelvonex.common.api.AbstractApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import stub.StubServer;

import static com.cn.altetix.ui.sales.SalesJobsTest.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /** Each entry that needs a login, the screen it opens and its "CurrentItem" extra (-1: none). */
    private static final Object[][] GATED = {{R.id.message_iv, "PersonalDataActivity", -1},
            {R.id.ll_personal, "PersonalDataActivity", -1}, {R.id.portrait_iv, "Activity_pic_upload", -1},
            {R.id.waitPay_tv, "Activity_Order", 0}, {R.id.layout_order, "Activity_Order", 0},
            {R.id.txt_order_waitpay, "Activity_Order", 1}, {R.id.after_sales_tv, "Activity_Order", 2},
            {R.id.order_receiving, "Activity_Order", 3}, {R.id.myOrder_tv, "Activity_Order", 4},
            {R.id.ll_alter_pwd, "Activity_psw_modify", -1}, {R.id.layout_user, "Activity_User_log", -1},
            {R.id.ll_address, "AddressActivity", -1}, {R.id.layout_promo_code, "Activity_Generalize", -1},
            {R.id.ll_service, "Activity_Merchant_Team", -1}, {R.id.ll_my_collect, "MyCollectActivity", -1},
            {R.id.layout_order_merchant, "Activity_Order_shop", 0}, {R.id.layout_goods_merchant, "Activity_Manage_goods", -1},
            {R.id.layout_info_merchant, "Activity_shopinfo", -1}};

    @Before
    public void setUp() {
        TestSupport.server();
    }

    static MainActivity openMine() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.KEY_INTENT_TYPE, MainActivity.INTENT_TYPE).putExtra(MainActivity.KEY_CurrentItem, 4);
        MainActivity a = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        TestSupport.settle(300);
        while (shadowOf(a).getNextStartedActivity() != null) ;
        return a;
    }

    static Intent tap(Activity a, int id) {
        // tap returns null when the click started nothing, and opens would then throw a
        // NullPointerException.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    static String opens(Activity a, int id) {
        // The greedy regex drops everything up to the last dot, so
        // "com.cn.altetix.ui.login.LoginActivity" becomes "LoginActivity".
        return tap(a, id).getComponent().getClassName().replaceAll(".*\\.", "");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String orderRow(Activity a) {
        // The five order labels are joined by "|" in a fixed order, so one assertion can compare
        // the whole row.
        return text(a, R.id.waitPay_tv) + "|" + text(a, R.id.txt_order_waitpay) + "|" + text(a, R.id.after_sales_tv)
                + "|" + text(a, R.id.order_receiving) + "|" + text(a, R.id.myOrder_tv);
    }

    static String pic(int uid) {
        // Indexes the users array at uid - 1, which assumes the user with id n sits at position n
        // - 1.
        return StubServer.db().getJSONArray("users").getJSONObject(uid - 1).getString("pic");
    }

    @Test
    public void mineTabLoggedOutAndIn() {
        MainActivity a = openMine();
        assertEquals("未登录", text(a, R.id.tv_nick));
        // When logged out, every GATED entry opens LoginActivity, while help, join and settings
        // open their screens without a login.
        for (Object[] e : GATED) assertEquals("LoginActivity", opens(a, (Integer) e[0]));
        assertEquals("wtjd", tap(a, R.id.layout_help).getStringExtra("KEY_type"));
        assertEquals("Activity_join", opens(a, R.id.layout_join));
        assertEquals("Activity_Setting", opens(a, R.id.layout_setting));

        TestSupport.loginAs(1, 0);
        final MainActivity b = openMine();
        // The nickname and the order counts come from separate replies, so the wait covers both.
        TestSupport.waitFor(() -> text(b, R.id.tv_nick).equals("买家小王") && text(b, R.id.waitPay_tv).contains("8"));
        assertEquals(pic(1), b.findViewById(R.id.portrait_iv).getTag(R.id.image_helper_url));
        assertEquals("全部\n（8）|待付款\n（1）|待发货\n（2）|待收货\n（1）|已完成\n（1）", orderRow(b));
        // In View terms 8 is GONE and 0 is VISIBLE: a buyer sees no merchant order row but does
        // see the join entry; for the merchant below this is reversed.
        assertEquals("8 0", b.findViewById(R.id.layout_order_merchant).getVisibility() + " " + b.findViewById(R.id.layout_join).getVisibility());
        for (Object[] e : GATED) {
            Intent n = tap(b, (Integer) e[0]);
            // The class name and the CurrentItem extra are compared together, with -1 when the
            // extra is absent, matching the -1 used in GATED.
            assertEquals(e[1] + " " + e[2], n.getComponent().getClassName().replaceAll(".*\\.", "") + " " + n.getIntExtra("CurrentItem", -1));
        }
        // logging out and coming back to Mine: no counts are left from the buyer
        TestSupport.loginAs(0, 0);
        // A pause followed by a resume makes the fragment refresh as it would on a return to the
        // tab, and the counts drop back to 0.
        getInstrumentation().callActivityOnPause(b);
        getInstrumentation().callActivityOnResume(b);
        TestSupport.settle(300);
        assertEquals("未登录 全部\n（0）|待付款\n（0）|待发货\n（0）|待收货\n（0）|已完成\n（0）", text(b, R.id.tv_nick) + " " + orderRow(b));

        TestSupport.loginAs(2, 1);
        final MainActivity c = openMine();
        TestSupport.waitFor(() -> text(c, R.id.tv_nick).equals("李老板"));
        assertEquals("0 0 8", c.findViewById(R.id.layout_order_merchant).getVisibility() + " "
                + c.findViewById(R.id.view_info_mer).getVisibility() + " " + c.findViewById(R.id.layout_join).getVisibility());

        // the view made again asks for the user and counts, and is left before they answer
        FragmentManager fm = c.getSupportFragmentManager();
        MineFragment mine = fragment(c, MineFragment.class);
        // Detaching and attaching again recreates the fragment's view; removing it at once and
        // settling for 500 ms lets the pending replies arrive after it is gone, so the test passes
        // only if nothing throws.
        fm.beginTransaction().detach(mine).commitNow();
        fm.beginTransaction().attach(mine).commitNow();
        fm.beginTransaction().remove(mine).commitNow();
        TestSupport.settle(500);
    }

    /** Taps the grid's add cell and answers the picker with a gallery picture holding these bytes. */
    static void choose(Activity_pic_upload up, String id, byte[] bytes) {
        RecyclerView grid = (RecyclerView) up.findViewById(R.id.recycler);
        // Idling first lets the grid lay out its children; the last child is the add cell.
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Intent pick = shadowOf(up).getNextStartedActivityForResult().intent;
        Uri uri = Uri.parse("content://com.android.gallery/images/" + id);
        // The stream is registered for the uri before the result is delivered, so reading the
        // picked image returns these bytes.
        shadowOf(up.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        shadowOf(up).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void avatarUpload() {
        TestSupport.loginAs(1, 0);
        final MainActivity main = openMine();
        TestSupport.waitFor(() -> text(main, R.id.tv_nick).equals("买家小王"));
        main.findViewById(R.id.portrait_iv).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The portrait opens the upload screen with request code 2 and KEY_type 2.
        assertEquals("2 2", started.requestCode + " " + started.intent.getIntExtra("KEY_type", 0));

        final Activity_pic_upload up = Robolectric.buildActivity(Activity_pic_upload.class, started.intent).setup().get();
        assertEquals("上传头像", up.getSupportActionBar().getTitle());
        up.findViewById(R.id.txt_upload).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        // An empty image fails on upload and leaves the screen open.
        choose(up, "6", new byte[0]);
        up.findViewById(R.id.txt_upload).performClick();
        TestSupport.waitFor(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(up.isFinishing());
        // These bytes begin with the PNG file signature, followed by a few filler bytes.
        choose(up, "7", new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        up.findViewById(R.id.txt_upload).performClick();
        TestSupport.waitFor(up::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(up).getResultCode());
        final String pic = pic(1);
        // A successful upload finishes with result code 2 and stores a URL under the stub's
        // /upload/pic_ path for user 1.
        assertTrue(pic, pic.startsWith(StubServer.baseUrl() + "/upload/pic_"));

        // Delivering the result with no data makes Mine reload the user, and the portrait's tag
        // then holds the new URL.
        shadowOf(main).receiveResult(started.intent, 2, null);
        TestSupport.waitFor(() -> pic.equals(main.findViewById(R.id.portrait_iv).getTag(R.id.image_helper_url)));
    }

    @Test
    public void customerService() {
        final MainActivity a = openMine();
        a.findViewById(R.id.layout_idea).performClick();
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Customer service opens ChatActivity for "kefu01" with the display name shown as its
        // title.
        assertEquals("kefu01|客服", chat.getStringExtra("userId") + "|" + chat.getStringExtra("username_"));
        ChatActivity c = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        assertEquals("客服", c.getSupportActionBar().getTitle());

        // With API_URL on the stub's /down/ path, the same tap shows a toast that contains "Not
        // Found" and starts no activity.
        AbstractApi.API_URL = StubServer.baseUrl() + "/down/";
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.layout_idea).performClick();
        TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Not Found"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
