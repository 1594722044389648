package com.cn.altetix.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.app.MyApplication;
import com.app.TestSupport;
import com.cn.altetix.R;
import com.cn.altetix.ui.MainActivity;
import com.cn.altetix.ui.login.Activity_psw_modify;
import com.cn.altetix.ui.login.LoginActivity;
import com.cn.altetix.ui.mine.activity.Activity_Generalize;
import com.cn.altetix.ui.mine.activity.Activity_Merchant_Team;
import com.cn.altetix.ui.mine.activity.Activity_Setting;
import com.cn.altetix.ui.mine.activity.Activity_join;
import com.cn.altetix.ui.mine.activity.AddressActivity;
import com.cn.altetix.ui.mine.activity.MyCollectActivity;
import com.cn.altetix.ui.mine.activity.PersonalDataActivity;
import com.cn.altetix.ui.order.Activity_Order;
import com.cn.altetix.ui.order.Activity_Order_shop;
import com.cn.altetix.ui.shop.Activity_Manage_goods;
import com.cn.altetix.ui.shop.Activity_shopinfo;
import com.cn.altetix.ui.user.Activity_User_log;
import com.galsalio.htmldemo.Activity_html;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.oss.upload.Activity_pic_upload;
import com.pelvonex.common.api.AbstractApi;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    private static final int[] GATED = {R.id.message_iv, R.id.ll_personal, R.id.portrait_iv, R.id.waitPay_tv, R.id.layout_order,
            R.id.txt_order_waitpay, R.id.after_sales_tv, R.id.order_receiving, R.id.myOrder_tv, R.id.ll_alter_pwd, R.id.layout_user,
            R.id.ll_address, R.id.layout_promo_code, R.id.ll_service, R.id.ll_my_collect, R.id.layout_order_merchant,
            R.id.layout_goods_merchant, R.id.layout_info_merchant};
    private static final Class<?>[] TARGET = {PersonalDataActivity.class, PersonalDataActivity.class, Activity_pic_upload.class,
            Activity_Order.class, Activity_Order.class, Activity_Order.class, Activity_Order.class, Activity_Order.class, Activity_Order.class,
            Activity_psw_modify.class, Activity_User_log.class, AddressActivity.class, Activity_Generalize.class, Activity_Merchant_Team.class,
            MyCollectActivity.class, Activity_Order_shop.class, Activity_Manage_goods.class, Activity_shopinfo.class};
    private static final int[] TAB = {-1, -1, -1, 0, 0, 1, 2, 3, 4, -1, -1, -1, -1, -1, -1, 0, -1, -1};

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
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void mineTabLoggedOutAndIn() {
        MainActivity a = openMine();
        assertEquals("未登录", text(a, R.id.tv_nick));
        for (int id : GATED) assertEquals(LoginActivity.class.getName(), tap(a, id).getComponent().getClassName());
        assertEquals("wtjd", tap(a, R.id.layout_help).getStringExtra("KEY_type"));
        assertEquals(Activity_join.class.getName(), tap(a, R.id.layout_join).getComponent().getClassName());
        assertEquals(Activity_Setting.class.getName(), tap(a, R.id.layout_setting).getComponent().getClassName());

        TestSupport.loginAs(1, 0);
        final MainActivity b = openMine();
        TestSupport.waitFor(() -> text(b, R.id.tv_nick).equals("买家小王") && text(b, R.id.waitPay_tv).contains("8"));
        assertEquals(StubServerPic(1), b.findViewById(R.id.portrait_iv).getTag(R.id.image_helper_url));
        assertEquals("全部\n（8）|待付款\n（1）", text(b, R.id.waitPay_tv) + "|" + text(b, R.id.txt_order_waitpay));
        assertEquals(8, b.findViewById(R.id.layout_order_merchant).getVisibility());
        assertEquals(0, b.findViewById(R.id.layout_join).getVisibility());
        for (int k = 0; k < GATED.length; k++) {
            Intent n = tap(b, GATED[k]);
            assertEquals(TARGET[k].getName(), n.getComponent().getClassName());
            assertEquals(TAB[k], n.getIntExtra("CurrentItem", -1));
        }

        TestSupport.loginAs(2, 1);
        final MainActivity c = openMine();
        TestSupport.waitFor(() -> text(c, R.id.tv_nick).equals("李老板"));
        assertEquals(0, c.findViewById(R.id.layout_order_merchant).getVisibility());
        assertEquals(0, c.findViewById(R.id.view_info_mer).getVisibility());
        assertEquals(8, c.findViewById(R.id.layout_join).getVisibility());
    }

    @Test
    public void avatarUpload() throws Exception {
        TestSupport.loginAs(1, 0);
        final MainActivity main = openMine();
        TestSupport.waitFor(() -> text(main, R.id.tv_nick).equals("买家小王"));
        main.findViewById(R.id.portrait_iv).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        assertEquals(2, started.intent.getIntExtra("KEY_type", 0));

        final Activity_pic_upload up = Robolectric.buildActivity(Activity_pic_upload.class, started.intent).setup().get();
        assertEquals("上传头像", up.getSupportActionBar().getTitle());
        up.findViewById(R.id.txt_upload).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

        RecyclerView grid = (RecyclerView) up.findViewById(R.id.recycler);
        grid.getChildAt(0).performClick();
        Intent pick = shadowOf(up).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri uri = Uri.parse("content://com.android.gallery/images/7");
        shadowOf(up.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3}));
        shadowOf(up).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        up.findViewById(R.id.txt_upload).performClick();
        TestSupport.waitFor(up::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(up).getResultCode());
        final String pic = StubServerPic(1);
        assertTrue(pic, pic.startsWith(stub.StubServer.baseUrl() + "/upload/pic_"));

        shadowOf(main).receiveResult(started.intent, 2, null);
        TestSupport.waitFor(() -> pic.equals(main.findViewById(R.id.portrait_iv).getTag(R.id.image_helper_url)));
    }

    static String StubServerPic(int uid) {
        return stub.StubServer.db().getJSONArray("users").getJSONObject(uid - 1).getString("pic");
    }

    @Test
    public void customerService() {
        final MainActivity a = openMine();
        a.findViewById(R.id.layout_idea).performClick();
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("kefu01|客服", chat.getStringExtra("userId") + "|" + chat.getStringExtra("username_"));
        ChatActivity c = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        assertEquals("客服", c.getSupportActionBar().getTitle());

        AbstractApi.API_URL = stub.StubServer.baseUrl() + "/down/";
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.layout_idea).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
