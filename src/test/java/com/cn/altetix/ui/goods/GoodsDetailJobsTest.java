/*
 * Drives the goods detail activity under Robolectric against StubServer. Each test opens the page
 * for a goods id and waits until the goods name has loaded. It then clicks bottom bar buttons,
 * spec popup tags, tabs and dialogs, and checks the views, started intents, toasts, the cart
 * database and the JSON that StubServer stores. The helpers are used in order: open, then popup to
 * show the spec list, then tag to tap values in it. setUp clears the cart singleton, so each test
 * gets a new cart manager.
 */
package com.cn.altetix.ui.goods;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.MyApplication;
import com.app.TestSupport;
import com.cn.altetix.R;
import com.cn.altetix.bean.Bean_product;
import com.cn.altetix.ui.MainActivity;
import com.cn.altetix.ui.login.LoginActivity;
import com.cn.altetix.ui.order.Activity_Order_Ok;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.melvonix.DBManagerShoppingCar;
import com.pelvonex.common.utils.IntentUtil;
import com.ui.FlowTagLayout;
import com.zenmeno.Activity_launcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goods detail page and what a user does there: specs, cart, buy now, favourite, chat,
 * one-key upload and share.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsDetailJobsTest {

    @Before
    public void setUp() {
        TestSupport.server();
        DBManagerShoppingCar.instance = null;
    }

    /**
     * Puts the goods id under IntentUtil.KEY_ID and passes the intent to the other open.
     */
    public static Activity_GoodsDetail open(int goodsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_GoodsDetail.class).putExtra(IntentUtil.KEY_ID, goodsId);
        return open(intent);
    }

    /**
     * Runs the activity up to resumed, then polls until the goods name text is non-empty. That is
     * the sign the detail reply has been applied, so callers can read any field filled from it.
     */
    public static Activity_GoodsDetail open(Intent intent) {
        final Activity_GoodsDetail a = Robolectric.buildActivity(Activity_GoodsDetail.class, intent).setup().get();
        TestSupport.waitFor(() -> text(a, R.id.txt_goodsname).length() > 0);
        return a;
    }

    static String text(Activity_GoodsDetail a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens the spec popup from the bottom bar button and returns its content. */
    public static View popup(Activity_GoodsDetail a, int menuButton) {
        // The popup is taken as the latest one the application shadow has seen, so this click must
        // open a popup or the isShowing check fails. Settling 50 ms lets the spec list lay out its
        // rows before tag reads them.
        a.findViewById(menuButton).performClick();
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pw.isShowing());
        TestSupport.settle(50);
        return pw.getContentView();
    }

    /** Taps value k in spec row r of the popup. */
    public static void tag(View popup, int r, int k) {
        // r indexes the list's laid-out children and k the tag views in that row's FlowTagLayout.
        // For example, tag(p, 1, 1) taps the second value of the second row, which turns the size
        // from L to XL in the spec test.
        ListView list = (ListView) popup.findViewById(R.id.list_params);
        ((FlowTagLayout) list.getChildAt(r).findViewById(R.id.gridview)).getChildAt(k).performClick();
    }

    /**
     * Walks the tree depth first and collects each TextView's text in child order. The buy-now
     * test depends on that order to find the spec and the count at fixed offsets after the goods
     * name.
     */
    static List<String> texts(View v) {
        List<String> l = new java.util.ArrayList<>();
        if (v instanceof TextView) l.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) l.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return l;
    }

    /**
     * Builds a quick upward drag sent to the root view, so it passes through normal touch
     * dispatch. It goes down 10 px above the view's bottom edge, then makes ten moves 20 ms apart,
     * each h/5 higher. With h = 1000 the moves reach y-200 up to y-2000, and the finger lifts at
     * y-2000 at 240 ms.
     */
    static void swipeUp(View v) {
        long t = SystemClock.uptimeMillis();
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        float x = v.getWidth() / 2f, y = loc[1] + v.getHeight() - 10, h = v.getHeight();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * h / 5, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, y - 2 * h, 0));
        TestSupport.settle(50);
    }

    @Test
    public void detailShowsGoodsReviewSecondPageAndOpensAssociatedGoods() {
        Activity_GoodsDetail a = open(5);
        assertEquals("连帽冲锋衣", text(a, R.id.txt_goodsname));
        assertEquals("¥199.0\t返利：10.0", text(a, R.id.txt_goodsprice));
        assertEquals("已有185人购买", text(a, R.id.txt_goods_salecount));
        assertEquals("李记优品小店", text(a, R.id.txt_keeper_name));
        // Reviews arrive apart from the detail reply, so the test waits for the review block to
        // become visible before reading it.
        TestSupport.waitFor(() -> a.findViewById(R.id.layout_goods_review).getVisibility() == View.VISIBLE);
        assertEquals("做工不错，很保暖。", text(a, R.id.txt_review));
        assertEquals("买家小王", text(a, R.id.txt_user_name));
        TestSupport.screenshot(a, "goods_detail_top");

        // scroll the first page to its end, then pull the second page up
        ((ScrollView) a.findViewById(R.id.scrollview)).scrollTo(0, 100000);
        swipeUp(a.findViewById(R.id.draglayout));
        // A top of 0 for the second page means the pull has brought it fully into place.
        assertEquals(0, a.findViewById(R.id.second).getTop());
        assertTrue(text(a, R.id.txt_info).startsWith("连帽冲锋衣，北岭出品"));
        TestSupport.screenshot(a, "goods_detail_second");
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        TestSupport.settle(50);
        // The service text sits in a child fragment tagged goods_params_server inside
        // f_goods_params_2, which the second tab shows.
        View service = a.f_goods_params_2.getChildFragmentManager().findFragmentByTag("goods_params_server").getView();
        assertEquals(View.VISIBLE, service.getVisibility());
        assertEquals("正品保障，七天无理由退换货，全国联保。", text(service, R.id.txt_info).trim());
        tabs.getTabAt(0).select();

        GridView grid = (GridView) a.findViewById(R.id.grid_categroy);
        // The associated goods grid holds 3 cells. Tapping the second one finishes this page and
        // starts a new detail page. open(intent) waits for that page's name, which must match the
        // tapped cell, and its goodsId must be neither 0 nor 5.
        assertEquals(3, grid.getAdapter().getCount());
        String name = text(grid.getChildAt(1), R.id.txt_goodsname);
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        assertTrue(a.isFinishing());
        Activity_GoodsDetail next = open(shadowOf(a).getNextStartedActivity());
        assertEquals(name, text(next, R.id.txt_goodsname));
        assertTrue(next.goodsId != 0 && next.goodsId != 5);
    }

    @Test
    public void chooseSpecPicksMatchingProductPriceAndStock() {
        // Changes StubServer's data before the page loads: product 3 of goods 4 gets price 219 and
        // stock 7. The later price and stock checks then show that the popup picks the product
        // matching the chosen colour and size.
        JSONObject grayXl = StubServer.db().getJSONArray("goods").getJSONObject(4).getJSONArray("products").getJSONObject(3);
        grayXl.put("sell_price", 219.0);
        grayXl.put("store_nums", 7);
        Activity_GoodsDetail a = open(5);
        View p = popup(a, R.id.tv_goods_params);
        ListView list = (ListView) p.findViewById(R.id.list_params);
        // There are two spec rows, colour then size. Before any tap, the first value of each row
        // is chosen and the price is 199.
        assertEquals(2, list.getChildCount());
        assertEquals("颜色", text(list.getChildAt(0), R.id.txt_type));
        assertEquals("尺码", text(list.getChildAt(1), R.id.txt_type));
        assertEquals("¥199.0", text(p, R.id.txt_goodsprice));
        assertEquals("已选：颜色:蓝\t尺码:L\t", text(p, R.id.txt_goodsparams));
        tag(p, 0, 1);
        tag(p, 1, 1);
        assertEquals("¥219.0", text(p, R.id.txt_goodsprice));
        assertEquals("库存：7", text(p, R.id.txt_goods_store));
        assertEquals("已选：颜色:灰\t尺码:XL\t", text(p, R.id.txt_goodsparams));
        // The count starts at 1: two adds and one subtract give 1 + 1 + 1 - 1 = 2.
        p.findViewById(R.id.txt_add).performClick();
        p.findViewById(R.id.txt_add).performClick();
        p.findViewById(R.id.txt_sub).performClick();
        assertEquals("2", text(p, R.id.txt_goodscount));
    }

    @Test
    public void addToCartShowsBadgeAndCartButtonOpensCartTab() {
        // Logged in before opening, the cart badge is hidden until something is added.
        TestSupport.loginAs(1, 0);
        Activity_GoodsDetail a = open(5);
        assertEquals(View.GONE, a.findViewById(R.id.txt_goods_count).getVisibility());
        View p = popup(a, R.id.txt_add_cart);
        // Only the size row changes, to its second value XL, and colour stays at its default. One
        // add makes the count 2, which the badge then shows.
        tag(p, 1, 1);
        p.findViewById(R.id.txt_add).performClick();
        p.findViewById(R.id.txt_add_cart).performClick();
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        TestSupport.settle(50);
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_goods_count).getVisibility());
        assertEquals("2", text(a, R.id.txt_goods_count));
        List<Bean_product> cart = DBManagerShoppingCar.getInstance(a).queryAll();
        assertEquals(1, cart.size());
        assertEquals("连帽冲锋衣", cart.get(0).getName());
        assertEquals("颜色:蓝\t尺码:XL\t", cart.get(0).getSpecStr());
        assertEquals(2, cart.get(0).getUid());

        // The cart button finishes the detail page and starts MainActivity with an intent that
        // selects pager page 3.
        a.findViewById(R.id.bar_goods_right).performClick();
        Intent toCart = shadowOf(a).getNextStartedActivity();
        assertTrue(a.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toCart).setup().get();
        TestSupport.settle(200);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        // The total includes 398, that is 2 × 199, the price of the item just added.
        assertTrue(((TextView) main.findViewById(R.id.total_money_tv)).getText().toString().contains("398"));
    }

    @Test
    public void buyNowOpensOrderConfirmationWithChosenProduct() {
        TestSupport.loginAs(1, 0);
        // Goods 9: the third value in the first row is chosen, and one add makes the count 2.
        Activity_GoodsDetail a = open(9);
        View p = popup(a, R.id.txt_buy);
        tag(p, 0, 2);
        p.findViewById(R.id.txt_add).performClick();
        p.findViewById(R.id.txt_buy).performClick();
        // Buy now passes the chosen product as a serializable extra, typed INTENT_goods_detail,
        // straight to the order screen.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_Order_Ok.class.getName(), intent.getComponent().getClassName());
        assertEquals(Activity_Order_Ok.INTENT_goods_detail, intent.getIntExtra(Activity_Order_Ok.INTENT_TYPE, 0));
        Bean_product product = (Bean_product) intent.getSerializableExtra(Activity_Order_Ok.KEY_DATA);
        assertEquals("尺码:42\t", product.getSpecStr());
        assertEquals(2, product.getCount());
        Activity_Order_Ok ok = Robolectric.buildActivity(Activity_Order_Ok.class, intent).setup().get();
        TestSupport.waitFor(() -> texts(ok.getWindow().getDecorView()).contains("透气跑步鞋"));
        // In the order screen's text order, the spec sits one place after the goods name and the
        // count three places after it.
        List<String> shown = texts(ok.getWindow().getDecorView());
        assertEquals("尺码:42\t", shown.get(shown.indexOf("透气跑步鞋") + 1));
        assertEquals("2", shown.get(shown.indexOf("透气跑步鞋") + 3));
        TestSupport.screenshot(ok, "goods_buy_now");
        // Buying now leaves the cart table empty.
        assertTrue(DBManagerShoppingCar.getInstance(a).queryAll().isEmpty());
    }

    @Test
    public void favouriteAddsRemovesAndShowsOnReopen() {
        TestSupport.loginAs(1, 0);
        Activity_GoodsDetail a = open(2);
        assertEquals("收藏", text(a, R.id.txt_collect));
        a.findViewById(R.id.txt_collect).performClick();
        TestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已收藏", text(a, R.id.txt_collect));
        // StubServer must now hold a favourite entry with uid 1 and goods id 2.
        assertTrue(StubServer.db().getJSONArray("favorites").contains(new JSONObject().fluentPut("uid", 1).fluentPut("id", 2)));

        // Opening the page again reads the favourite state back from the server: the label changes
        // and the view is selected. A further click removes the favourite, and a third opening
        // shows it removed.
        Activity_GoodsDetail again = open(2);
        assertEquals("已收藏", text(again, R.id.txt_collect));
        assertTrue(again.findViewById(R.id.txt_collect).isSelected());
        again.findViewById(R.id.txt_collect).performClick();
        TestSupport.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏", text(again, R.id.txt_collect));
        assertEquals("收藏", text(open(2), R.id.txt_collect));
    }

    @Test
    public void contactSellerOpensChatWithShopOrPlatformService() {
        TestSupport.loginAs(1, 0);
        Activity_GoodsDetail a = open(5);
        a.findViewById(R.id.txt_chat).performClick();
        // For goods 5 the chat starts at once with the shop's user id and name.
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u_2", chat.getStringExtra("userId"));
        assertEquals("李记优品小店", chat.getStringExtra("username_"));

        Activity_GoodsDetail platform = open(1);
        platform.findViewById(R.id.txt_chat).performClick();
        // For goods 1 the chat intent comes only after a reply. peekNextStartedActivity waits
        // without taking the intent, which getNextStartedActivity then takes.
        TestSupport.waitFor(() -> shadowOf(platform).peekNextStartedActivity() != null);
        chat = shadowOf(platform).getNextStartedActivity();
        assertEquals("kefu01", chat.getStringExtra("userId"));
        assertEquals("客服", chat.getStringExtra("username_"));
        ChatActivity c = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        assertFalse(c.isFinishing());
    }

    @Test
    public void oneKeyUploadCopiesPlatformGoodsIntoResellersShop() {
        // The launcher activity is run first and the test waits until it has set the application's
        // one-key-upload flag to 1.
        Robolectric.buildActivity(Activity_launcher.class).setup();
        TestSupport.waitFor(() -> MyApplication.getOneKeyUpload() == 1);
        TestSupport.loginAs(2, 1);
        Activity_GoodsDetail mine = open(5);
        // On goods 5 the upload button is gone, while on goods 3 it is shown.
        assertEquals(View.GONE, mine.findViewById(R.id.txt_upload).getVisibility());
        Activity_GoodsDetail a = open(3);
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_upload).getVisibility());
        a.findViewById(R.id.txt_upload).performClick();
        TestSupport.waitFor(() -> a.findViewById(R.id.txt_upload).getVisibility() == View.GONE);
        assertEquals("复制成功，可在商品管理中查看", ShadowToast.getTextOfLatestToast());
        // StubServer now holds a copy whose original_id is 3, owned by uid 2, with the same name
        // and all 4 products. Reopening goods 3 keeps the button hidden.
        JSONObject copy = StubServer.db().getJSONArray("goods").stream().map(x -> (JSONObject) x)
                .filter(g -> g.getIntValue("original_id") == 3).findFirst().get();
        assertEquals(2, copy.getIntValue("uid"));
        assertEquals("速干运动T恤", copy.getString("name"));
        assertEquals(4, copy.getJSONArray("products").size());
        assertEquals(View.GONE, open(3).findViewById(R.id.txt_upload).getVisibility());
    }

    @Test
    public void leavingTheDetailBeforeItsRepliesKeepsTheAppUp() {
        MyApplication.setOneKeyUpload(1);
        TestSupport.loginAs(2, 1);
        Activity_GoodsDetail a = open(3);
        TestSupport.clicksOn();
        a.findViewById(R.id.txt_upload).performClick();
        // The fragment is removed right after the upload click, before its reply comes. Settling
        // 500 ms lets the reply arrive, and the success toast must still appear.
        a.getSupportFragmentManager().beginTransaction().remove(a.fGoodsDetail).commitNow();
        TestSupport.settle(500);
        assertEquals("复制成功，可在商品管理中查看", ShadowToast.getTextOfLatestToast());

        // the review request goes out as the view is made again, and the page is left before it answers
        Activity_GoodsDetail b = open(5);
        FragmentManager fm = b.getSupportFragmentManager();
        // Detaching and attaching rebuilds the fragment's view, which sends the review request
        // again. Removing the fragment then leaves that request unanswered. The test has no final
        // assertion: it passes if settling throws nothing.
        fm.beginTransaction().detach(b.fGoodsDetail).commitNow();
        fm.beginTransaction().attach(b.fGoodsDetail).commitNow();
        fm.beginTransaction().remove(b.fGoodsDetail).commitNow();
        TestSupport.settle(500);
    }

    @Test
    public void shareSendsGoodsLinkThroughChosenPlatform() {
        Activity_GoodsDetail a = open(6);
        a.findViewById(R.id.img_share).performClick();
        // The share click opens an AlertDialog titled with the app name, whose first item is a
        // platform choice. Picking it must end in a success toast.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
        assertEquals("微信好友", dialog.getListView().getAdapter().getItem(0));
        shadowOf(dialog).clickOnItem(0);
        TestSupport.settle(50);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
