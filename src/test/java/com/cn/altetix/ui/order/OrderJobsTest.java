/*
 * Drives the buyer's checkout, payment and order screens under Robolectric, on a tall 400×1400dp
 * screen so long lists lay out. Each test starts the server, resets the cart singleton and logs in
 * as user 1. Helpers build activities, read list rows and checkout sections, press order-bar
 * buttons by label and confirm DF_Base dialogs. The tests then compare what the screens show with
 * the orders and the user balance stored in StubServer.db(). They cover cart and buy-now checkout,
 * WeChat and non-WeChat payment, and the order list's tabs, counts and paging. They also cover
 * order actions, logistics, reviews, the status tables and freight rules.
 */
package com.cn.altetix.ui.order;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.TestSupport;
import com.cn.altetix.R;
import com.cn.altetix.ui.MainActivity;
import com.cn.altetix.ui.goods.Activity_GoodsDetail;
import com.cn.altetix.ui.mine.MineFragment;
import com.cn.altetix.ui.mine.activity.AddressActivity;
import com.cn.altetix.ui.order.util.OrderStatus_order;
import com.cn.altetix.wxapi.WXPayEntryActivity;
import com.df.DF_Base;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.melvonix.DBManagerShoppingCar;
import com.pelvonex.common.utils.IntentUtil;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.StubServer;

import static com.cn.altetix.ui.shop.CartJobsTest.product;
import static com.cn.altetix.ui.shop.CartJobsTest.row;
import static com.cn.altetix.ui.shop.CartJobsTest.tap;
import static com.app.TestSupport.settle;
import static com.app.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Checkout, payment and the buyer's orders, driven from the screens a buyer reaches them by. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class OrderJobsTest {
    /**
     * Application context used to build intents, read string resources and reach the package
     * manager and toasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private DBManagerShoppingCar cart;

    @Before
    public void setUp() {
        TestSupport.server();
        // Clearing the static instance makes getInstance create a new cart manager for this test
        // instead of returning the previous test's one.
        DBManagerShoppingCar.instance = null;
        cart = DBManagerShoppingCar.getInstance(app);
        TestSupport.loginAs(1, 0);
    }

    private Activity_Order_Ok checkout(Intent intent) {
        Activity_Order_Ok a = Robolectric.buildActivity(Activity_Order_Ok.class, intent.setClass(app, Activity_Order_Ok.class)).setup().get();
        // The checkout list fills its sections only after the quote loads, so the test waits for
        // more than four data rows.
        waitFor(() -> rows(a) > 4);
        return a;
    }

    private Activity_GoodsDetail goods(int id) {
        Activity_GoodsDetail d = Robolectric.buildActivity(Activity_GoodsDetail.class, new Intent(app, Activity_GoodsDetail.class).putExtra(IntentUtil.KEY_ID, id)).setup().get();
        waitFor(() -> text(d.getWindow().getDecorView(), R.id.txt_goodsname).length() > 0);
        return d;
    }

    private static Intent fromCart() {
        return new Intent().putExtra(Activity_Order_Ok.INTENT_TYPE, Activity_Order_Ok.INTENT_Cart);
    }

    private static int rows(FragmentActivity a) {
        // Two adapter rows are not data rows, so they are subtracted from the item count.
        return ((RecyclerView) a.findViewById(R.id.list)).getAdapter().getItemCount() - 2;
    }

    /** Row i of a screen's list; on checkout its section (address, shops, delivery, totals, pay type). */
    private static View at(FragmentActivity a, int i) {
        View r = row((RecyclerView) a.findViewById(R.id.list), i);
        // On checkout each row wraps its section in a container, so the container's first child is
        // returned.
        return a instanceof Activity_Order_Ok ? ((ViewGroup) r).getChildAt(0) : r;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void choose(View section, int i) {
        // Taps the title of item i in a section's inner list, for example a delivery option or a
        // pay type.
        tap(row((RecyclerView) section.findViewById(R.id.recyclerview_inner), i).findViewById(R.id.txt_title));
    }

    private static String totals(View s) {
        return text(s, R.id.txt_goods_count) + "|" + text(s, R.id.txt_goods_money) + "|" + text(s, R.id.txt_free_shipping) + "|" + text(s, R.id.txt_order_money);
    }

    private static ViewGroup bar(View holder) {
        // The order's buttons are the children of the first child of layout_orderos.
        return (ViewGroup) ((ViewGroup) holder.findViewById(R.id.layout_orderos)).getChildAt(0);
    }

    private static String buttons(ViewGroup bar) {
        String b = "";
        // Labels are joined by single spaces, e.g. the buttons 删除 and 去支付 give "删除 去支付"; an empty
        // bar gives "".
        for (int i = 0; i < bar.getChildCount(); i++) b += (i == 0 ? "" : " ") + ((TextView) bar.getChildAt(i)).getText();
        return b;
    }

    /** "state label|buttons" of an order row. */
    private static String state(View row) {
        return text(row, R.id.txt_status) + "|" + buttons(bar(row));
    }

    private static void press(View holder, String label) {
        // contentEquals compares the label with the button's CharSequence without converting it
        // first.
        for (int i = 0; i < bar(holder).getChildCount(); i++)
            if (label.contentEquals(((TextView) bar(holder).getChildAt(i)).getText())) {
                tap(bar(holder).getChildAt(i));
                return;
            }
        // Reached only when no button carries the label; the test fails with that label as the
        // message.
        fail(label);
    }

    private static void pay(Activity_Order_Ok a) {
        // On checkout the order bar sits outside the list, so it is looked up from the whole
        // window.
        press(a.getWindow().getDecorView(), "去支付");
    }

    private static View addressOf(Activity_Order_Ok a) {
        // The address section is ready only once its address text has loaded; it is looked up
        // again after the wait.
        waitFor(() -> text(at(a, 0), R.id.txt_addr).length() > 0);
        return at(a, 0);
    }

    private static void confirm(FragmentActivity a) {
        String tag = DF_Base.class.getSimpleName();
        // The dialog is a DF_Base fragment tagged with its simple class name; txt_right is
        // pressed, and the test waits until the fragment is removed.
        a.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.txt_right).performClick();
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) == null);
    }

    private Activity_Order orders(Intent intent, int n) {
        Activity_Order a = Robolectric.buildActivity(Activity_Order.class, intent.setClass(app, Activity_Order.class)).setup().get();
        waitFor(() -> rows(a) == n);
        return a;
    }

    private static JSONObject order(int id) {
        // Returns null when no order has the id, which lets tests assert that no order was
        // created.
        for (Object o : StubServer.db().getJSONArray("orders")) if (((JSONObject) o).getIntValue("id") == id) return (JSONObject) o;
        return null;
    }

    private static double money() {
        // Balance of the first stored user, compared before and after refunds and payments.
        return StubServer.db().getJSONArray("users").getJSONObject(0).getDoubleValue("money");
    }

    private void cartOfTwoShops() {
        cart.addGoods(product(1, 0, 2), false);
        cart.addGoods(product(5, 0, 1), false);
        cart.addGoods(product(19, 0, 1), false);
        // Product 19 is unchecked, so checkout takes only product 1 ×2 and product 5 ×1, three
        // items from two shops.
        cart.updateGoodsCheck(product(19, 0, 1).getId(), false);
    }

    @Test
    public void checkoutFromCartQuotesGoodsFreightAndAddress() {
        cartOfTwoShops();
        JSONArray d = StubServer.db().getJSONArray("distribution");
        // Renumbers the stored delivery options from 5 upward, so their ids no longer match their
        // list positions.
        for (int i = 0; i < d.size(); i++) d.getJSONObject(i).put("id", 5 + i);
        Activity_Order_Ok a = checkout(fromCart());
        waitFor(() -> text(at(a, 0), R.id.txt_name).equals("王小明\t13800000001"));
        assertEquals(1, ((RecyclerView) at(a, 2).findViewById(R.id.recyclerview_inner)).getAdapter().getItemCount());
        assertEquals("3件|¥317.0|¥0.0|¥317.0", totals(at(a, 4)));
        choose(at(a, 3), 1);
        // Choosing delivery option 1 changes freight from ¥0 to ¥36: 317 + 36 = 353.
        assertEquals("3件|¥317.0|¥36.0|¥353.0", totals(at(a, 4)));

        tap(at(a, 0));
        // Tapping the address starts the address book for a result with request code 1.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        AddressActivity book = Robolectric.buildActivity(AddressActivity.class, pick.intent).setup().get();
        waitFor(() -> rows(book) == 2);
        tap(row((RecyclerView) book.findViewById(R.id.list), 1));
        // The book's result code and intent are handed back by hand; checkout then shows the
        // second address.
        shadowOf(a).receiveResult(pick.intent, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertEquals("南京东路100号", text(at(a, 0), R.id.txt_addr));
    }

    @Test
    public void buyNowWithoutAddressIsRefused() {
        // User 4 is the buyer without an address in this test.
        TestSupport.loginAs(4, 0);
        Activity_GoodsDetail detail = goods(19);
        tap(detail.findViewById(R.id.txt_buy));
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        tap(popup.findViewById(R.id.txt_add));
        // The popup's add button raises the count to 2 before buying: 2 × ¥49 = ¥98, plus ¥10
        // freight = ¥108.
        tap(popup.findViewById(R.id.txt_buy));
        Intent buy = shadowOf(detail).getNextStartedActivity();
        Activity_Order_Ok a = checkout(buy);
        assertEquals("2件|¥98.0|¥10.0|¥108.0", totals(at(a, 3)));
        pay(a);
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // Order id 10, the id the next created order gets in the other tests, must not exist.
        assertNull(order(10));
    }

    @Test
    public void payWithoutWeChatLeavesOrdersUnpaid() {
        cartOfTwoShops();
        Activity_Order_Ok a = checkout(fromCart());
        tap(addressOf(a));
        AddressActivity book = Robolectric.buildActivity(AddressActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // Leaves the address book without picking, and that result is still delivered back to
        // checkout.
        book.backFinish();
        shadowOf(a).receiveResult(book.getIntent(), shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        pay(a);
        // Without WeChat installed the app shows the wx_client message.
        waitFor(() -> app.getString(R.string.wx_client).equals(ShadowToast.getTextOfLatestToast()));
        // Both orders were stored, but neither has pay_status set, the cart keeps its two groups
        // and nothing is started.
        assertEquals(0, order(10).getIntValue("pay_status") + order(11).getIntValue("pay_status"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(2, cart.queryAllGroup(false).size());
    }

    @Test
    public void weChatSuccessMarksOrdersPaidAndOpensOrderList() throws Exception {
        installWeChat();
        cartOfTwoShops();
        Activity_Order_Ok a = checkout(fromCart());
        addressOf(a);
        pay(a);
        Intent[] sent = new Intent[1];
        // Polls started activities until one targets the WeChat package; the array lets the lambda
        // keep the intent.
        waitFor(() -> (sent[0] = shadowOf(app).getNextStartedActivity()) != null && "com.tencent.mm".equals(sent[0].getComponent().getPackageName()));
        String prepay = sent[0].getStringExtra("_wxapi_payreq_prepayid");
        // as WeChat's server would tell the shop's server, then WeChat answers the app
        for (Object o : StubServer.db().getJSONArray("orders"))
            if (prepay.equals(((JSONObject) o).getString("prepay_id"))) ((JSONObject) o).fluentPut("pay_status", 1).put("status", 1);
        PayResp resp = new PayResp();
        resp.errCode = 0;
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://pay";
        // Starts the pay entry activity with a success response and message extras in the form the
        // SDK expects. The SDK version matches the one set in installWeChat, and the checksum is
        // computed from the same content, version and package.
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(app, WXPayEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x28000000).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x28000000, "com.tencent.mm"))).setup();
        assertEquals(app.getString(R.string.pay_result_callback_msg_success), ShadowToast.getTextOfLatestToast());
        // After the success toast, checkout has started the order list, which shows ten rows.
        Activity_Order list = orders(shadowOf(a).getNextStartedActivity(), 10);
        assertEquals("已支付|取消", state(at(list, 0)));
        assertEquals(2, order(10).getIntValue("pay_status") + order(11).getIntValue("pay_status"));
        // After payment the first cart query is empty, while the second still holds one group, the
        // unchecked product 19.
        assertEquals(0, cart.queryAllGroup(false).size());
        assertEquals(1, cart.queryAllGroup(true).size());
    }

    /** As if WeChat were installed: its package, signature and SDK level. */
    private void installWeChat() {
        // Reads the SDK class file as ISO-8859-1 text, one character per byte, and takes the first
        // hex run starting with 308202eb.
        Matcher m = Pattern.compile("308202eb[0-9a-f]+").matcher(new Scanner(WXPayEntryActivity.class.getClassLoader()
                .getResourceAsStream("com/tencent/mm/opensdk/openapi/WXApiImplComm.class"), "ISO-8859-1").useDelimiter("\\A").next());
        assertTrue(m.find());
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // That hex run becomes the installed package's signature, alongside its package name and
        // the metadata below.
        wx.signatures = new Signature[]{new Signature(m.group())};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.metaData = new Bundle();
        // Same SDK level as the _mmessage_sdkVersion sent in the payment test.
        wx.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayUI");
        shadowOf(app.getPackageManager()).installPackage(wx);
    }

    @Test
    public void myOrdersFromMineShowTabsCountsStatesButtonsAndPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(4).select();
        // Tab 4 opens the Mine fragment; settling lets it attach before its wait-to-pay shortcut
        // is tapped.
        settle(300);
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MineFragment) tap(f.getView().findViewById(R.id.txt_order_waitpay));
        Activity_Order a = orders(shadowOf(main).getNextStartedActivity(), 1);
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        // Counts are appended to tab titles after a load, so the test waits for the last tab's
        // closing full-width bracket.
        waitFor(() -> tabs.getTabAt(4).getText().toString().endsWith("）"));
        StringBuilder t = new StringBuilder();
        for (int i = 0; i < 5; i++) t.append(tabs.getTabAt(i).getText()).append(' ');
        // Each title is the label, a newline and the count in full-width brackets, e.g. 全部 with 8
        // orders.
        assertEquals("全部\n（8） 待付款\n（1） 待发货\n（2） 待收货\n（1） 已完成\n（1） ", t.toString());

        int[] n = {8, 1, 2, 1, 1};
        // Visits tabs 0, 2, 3 and 4 and ends on tab 0 again, so the rows checked next are all
        // eight orders.
        for (int tab : new int[]{0, 2, 3, 4, 0}) {
            tabs.getTabAt(tab).select();
            waitFor(() -> rows(a) == n[tab]);
        }
        String[] shown = {"待支付|删除 去支付", "已支付|取消", "待发货|联系商家", "已发货|物流 确认收货 联系商家",
                "已取消|删除", "已退款|删除", "已完成|晒单", "未知|"};
        for (int i = 0; i < 8; i++) assertEquals(shown[i], state(at(a, i)));
        // Row 3 shows three items totalling ¥597.
        assertEquals("共3件商品\t合计：¥597.0", text(at(a, 3), R.id.txt_goods_money));

        // Adds 20 copies of order 1 with ids 100 to 119; after a refresh the first page holds 20
        // rows.
        for (int i = 0; i < 20; i++) StubServer.db().getJSONArray("orders").add(order(1).clone().fluentPut("id", 100 + i).fluentPut("addtime", 1000));
        LRecyclerView list = a.findViewById(R.id.list);
        list.refresh();
        waitFor(() -> rows(a) == 20);
        // a second order screen with one row leaves this one's paging alone
        orders(new Intent().putExtra(Activity_Order.KEY_CurrentItem, 3), 1);
        list.scrollToPosition(21);
        // Scrolling past the first page loads the rest: 20 + 8 = 28 rows.
        waitFor(() -> rows(a) == 28);

        // opened again on another tab: that tab's orders
        a.onNewIntent(new Intent().putExtra(Activity_Order.KEY_CurrentItem, 3));
        waitFor(() -> rows(a) == 1);
        assertEquals("已发货|物流 确认收货 联系商家", state(at(a, 0)));
    }

    @Test
    public void orderActionsShowInTheList() {
        Activity_Order a = orders(new Intent(), 8);
        double money = money();
        press(at(a, 1), "取消");
        confirm(a);
        assertEquals("已取消|删除", state(at(a, 1)));
        // Cancelling the paid order in row 1 refunds ¥128 to the stored balance.
        assertEquals(money + 128, money(), 0.001);
        press(at(a, 1), "删除");
        confirm(a);
        assertEquals(7, rows(a));
        // Deleting removes the row (8 to 7) and sets if_del on order 2 instead of dropping it from
        // the data.
        assertEquals(1, order(2).getIntValue("if_del"));

        press(at(a, 1), "联系商家");
        // Contacting the shop opens a chat with merchant user 2.
        assertEquals("u_2", shadowOf(a).getNextStartedActivity().getStringExtra("userId"));
        press(at(a, 2), "确认收货");
        confirm(a);
        assertEquals("已完成|晒单", state(at(a, 2)));
        // Confirming receipt sets order 4's status to 5 and the row shows the completed state.
        assertEquals(5, order(4).getIntValue("status"));

        money = money();
        press(at(a, 0), "去支付");
        Intent toPay = shadowOf(a).getNextStartedActivity();
        // Paying an unpaid order opens checkout with the order type rather than the cart type.
        assertEquals(Activity_Order_Ok.INTENT_order, toPay.getIntExtra(Activity_Order_Ok.INTENT_TYPE, 0));
        Activity_Order_Ok ok = checkout(toPay);
        assertEquals("王小明\t13800000001", text(at(ok, 0), R.id.txt_name));
        tap(at(ok, 0));
        // For an existing order the address is fixed: tapping it starts nothing.
        assertNull(shadowOf(ok).getNextStartedActivity());
        assertEquals("删除 去支付", buttons(bar(ok.getWindow().getDecorView())));
        // Picks pay type 1, which pays from the stored balance: it falls by ¥209 with no WeChat
        // step.
        choose(at(ok, 4), 1);
        String orderBar = buttons(bar(ok.getWindow().getDecorView()));
        pay(ok);
        waitFor(ok::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, order(1).getIntValue("pay_status"));
        assertEquals(money - 209, money(), 0.001);

        // the same checkout screen handed the cart afterwards: no longer that order
        cartOfTwoShops();
        Activity_Order_Ok again = checkout(toPay);
        // The same checkout screen given the cart intent must reload as a cart checkout, so the
        // wait is for a bar unlike the order's one.
        again.onNewIntent(fromCart());
        waitFor(() -> rows(again) > 4 && !orderBar.equals(buttons(bar(again.getWindow().getDecorView()))));
        tap(addressOf(again));
        // In cart mode the address can be changed again, so the tap starts the address book.
        assertNotNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "w400dp-h600dp")
    public void logisticsShowsEveryTrackingStepOnce() {
        JSONArray steps = StubServer.db().getJSONArray("express_steps");
        // Appends numbered steps until 24 are stored; the first row showing 第19站 means the list
        // shows the last stored step first.
        for (int i = 0; steps.size() < 24; i++) steps.add("运输中第" + i + "站");
        // Sets order 4's send time ten days back: 10 × 86400 seconds.
        order(4).put("send_time", System.currentTimeMillis() / 1000 - 10 * 86400);
        Activity_Order a = orders(new Intent(), 8);
        press(at(a, 3), "物流");
        Activity_Logistics l = Robolectric.buildActivity(Activity_Logistics.class, shadowOf(a).getNextStartedActivity()).setup().get();
        waitFor(() -> rows(l) == 24);
        assertTrue(text(at(l, 0), R.id.txt).endsWith("\n运输中第19站"));
        ((RecyclerView) l.findViewById(R.id.list)).scrollBy(0, 5000);
        settle(500);
        // On the shorter 600dp screen a long scroll must not load any step twice: the count stays
        // 24.
        assertEquals(24, rows(l));
    }

    @Test
    public void reviewIsRefusedEmptyThenStoredAndShownOnGoods() {
        Activity_Order a = orders(new Intent(), 8);
        press(at(a, 6), "晒单");
        Activity_Order_Review r = Robolectric.buildActivity(Activity_Order_Review.class, shadowOf(a).getNextStartedActivity()).setup().get();
        tap(r.findViewById(R.id.txt_refer));
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        ((EditText) r.findViewById(R.id.edt_idea)).setText("鞋子很合脚");
        tap(r.findViewById(R.id.txt_refer));
        waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored review then appears on the detail page of goods 10.
        Activity_GoodsDetail detail = goods(10);
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.txt_review).equals("鞋子很合脚"));
    }

    @Test
    public void orderStatesAndTheirButtons() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Codes are status, pay_status and distribution_status. Pay status 2 shows as refunded
        // whatever the status, and status 9 shows as 生成订单 with the unpaid buttons.
        int[][] codes = {{3, 0, 0}, {9, 1, 0}, {1, 2, 0}, {2, 2, 0}, {2, 2, 1}, {5, 2, 0}};
        String[] shown = {"待支付|删除 去支付", "生成订单|删除 去支付", "已退款|删除", "已退款|删除", "已发货|物流 确认收货 联系商家", "已完成|晒单"};
        for (int i = 0; i < codes.length; i++) {
            OrderStatus_order s = new OrderStatus_order(host, host.getSupportFragmentManager()).setOrderId(7).setStatus(codes[i][0], codes[i][1], codes[i][2]);
            assertEquals(shown[i], s.orderStatus() + "|" + buttons(s.orderOption()));
        }
        // Without a fragment manager, status 1 unpaid shows only the pay button and no delete.
        assertEquals("去支付", buttons(new OrderStatus_order(host, null).setStatus(1, 0, 0).orderOption()));
    }

    @Test
    public void freightIsFreePerShopOverTheLimitAndTotalsMatchTheOrders() {
        cart.addGoods(product(9, 0, 2), false);
        cart.addGoods(product(1, 0, 1), false);
        Activity_Order_Ok a = checkout(fromCart());
        // Product 9 ×2 and product 1 ×1 total ¥597, with ¥10 freight on the default option.
        assertEquals("3件|¥597.0|¥10.0|¥607.0", totals(at(a, 4)));
        choose(at(a, 3), 1);
        ((LRecyclerView) a.findViewById(R.id.list)).refresh();
        waitFor(() -> rows(a) > 4);
        assertEquals("3件|¥597.0|¥18.0|¥615.0", totals(at(a, 4)));
        addressOf(a);
        pay(a);
        waitFor(() -> order(11) != null);
        // The two orders created, one per shop, must sum to the quoted ¥615.
        assertEquals(615, order(10).getDoubleValue("order_amount") + order(11).getDoubleValue("order_amount"), 0.001);
    }
}
