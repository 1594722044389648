/*
 * Runs MainActivity against StubServer, finds its HomeFragment and checks the home tab. It covers
 * the banner dots, the ad and category lists, the hot goods list, the notice ticker, the top
 * buttons, pull-to-refresh, the unread badge and the work stopped when the tab is removed. setUp
 * waits until every header list and the hot goods have been bound, so each test starts from a
 * filled tab. The helpers recycler, products and next read the fields that setUp assigns.
 */
package com.cn.altetix.ui.home;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.TestSupport;
import com.cn.altetix.R;
import com.cn.altetix.bean.Bean_Goods;
import com.cn.altetix.ui.MainActivity;
import com.cn.altetix.ui.goods.Activity_GoodsDetail;
import com.cn.altetix.ui.login.LoginActivity;
import com.cn.altetix.ui.search.Activity_Search;
import com.cn.altetix.ui.shop.Activity_Cate;
import com.galsalio.htmldemo.Activity_html;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.ui.HxMainActivity;
import com.list.bean.ProductList;
import com.melvonix.DBManagerCategory;
import com.pelvonex.common.utils.IntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import stub.StubServer;

import static com.cn.altetix.ui.sales.SalesJobsTest.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: header and hot goods from the stand-in server, icons, refresh, unread badge. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Kept so a test can pause and resume the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private HomeFragment home;
    private View view;

    @Before
    public void setUp() {
        TestSupport.server();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        home = fragment(main, HomeFragment.class);
        view = home.getView();
        // the header's requests go out a second after the tab shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // More than one child in each header list, a non-empty goods list and a present dot layout
        // together mark that every reply has been bound.
        TestSupport.waitFor(() -> recycler(R.id.recycler_cate).getChildCount() > 1
                && recycler(R.id.recycler_ad).getChildCount() > 1 && !products().isEmpty()
                && view.findViewById(R.id.layout_point) != null);
    }

    @Test
    public void homeTab() {
        assertEquals(3, ((LinearLayout) view.findViewById(R.id.layout_point)).getChildCount());
        assertEquals(4, recycler(R.id.recycler_ad).getAdapter().getItemCount());
        // all categories are stored, the recommended ones shown
        assertEquals(4, DBManagerCategory.getInstance(main).getCategroys(0).size());
        RecyclerView cate = recycler(R.id.recycler_cate);
        assertEquals(6, cate.getAdapter().getItemCount());
        assertEquals("T恤", ((TextView) cate.getChildAt(0).findViewById(R.id.txt_cate)).getText().toString());
        // hot goods, most sold first
        long hot = StubServer.db().getJSONArray("goods").stream().filter(g -> ((JSONObject) g).getIntValue("is_hot") == 1).count();
        assertEquals(hot, products().size());
        // Only the first two entries are compared for the sales order.
        assertTrue(products().get(0).getSale() >= products().get(1).getSale());

        // the notice ticker opens the notice it shows
        view.findViewById(R.id.looperview).performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals("zixun", article.getStringExtra(Activity_html.KEY_type));
        assertEquals("平台公告：五一期间物流正常发货", article.getStringExtra(Activity_html.KEY_title));

        // Each header button starts an activity. The message icon leads to login while logged out,
        // and to HxMainActivity after loginAs.
        view.findViewById(R.id.img_cate).performClick();
        assertEquals(Activity_Cate.class.getName(), next());
        view.findViewById(R.id.txt_search).performClick();
        assertEquals(Activity_Search.class.getName(), next());
        view.findViewById(R.id.img_msg).performClick();
        assertEquals(LoginActivity.class.getName(), next());
        TestSupport.loginAs(1, 0);
        view.findViewById(R.id.img_msg).performClick();
        assertEquals(HxMainActivity.class.getName(), next());

        // a tap on a hot goods opens its detail page
        RecyclerView list = view.findViewById(R.id.list);
        // Scrolling to the last item makes the goods recycler lay out its children so one can be
        // tapped. The detail intent must carry the id of products().get(1).
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.waitFor(() -> recycler(R.id.recycler_goods).getChildCount() > 1);
        recycler(R.id.recycler_goods).getChildAt(1).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_GoodsDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(products().get(1).getId(), detail.getIntExtra(IntentUtil.KEY_ID, 0));
    }

    @Test
    public void pullDownReloadsTheHotGoods() {
        // The first goods is marked hot with a sale count of 999. The wait at the end passes only
        // once a reload has put it first in the list.
        JSONObject g = StubServer.db().getJSONArray("goods").getJSONObject(0);
        g.put("is_hot", 1);
        g.put("sale", 999);
        RecyclerView list = view.findViewById(R.id.list);
        long t = SystemClock.uptimeMillis();
        // A touch down at y = 100, moves to 200, 300 and 400, then lift at 400: a 300 px downward
        // pull on the list, with all events stamped at the same time t.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 200; y <= 400; y += 100) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        TestSupport.waitFor(() -> products().get(0).getId() == g.getIntValue("id"));
    }

    @Test
    public void unreadBadgeFollowsTheImCount() {
        TextView badge = view.findViewById(R.id.txt_unread);
        assertEquals(View.INVISIBLE, badge.getVisibility());
        // setUnread changes the IM chat manager's count directly. Pause and resume make the tab
        // read it again, and settle(0) runs the main-thread work that follows.
        setUnread(3);
        controller.pause().resume();
        TestSupport.settle(0);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        // Tapping the badge while logged out opens login.
        badge.performClick();
        assertEquals(LoginActivity.class.getName(), next());
        setUnread(0);
        controller.pause().resume();
        TestSupport.settle(0);
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    @Test
    public void leavingTheHomeTabEndsItsWork() {
        ViewPager banner = view.findViewById(R.id.viewpager_ad);
        ((LRecyclerView) view.findViewById(R.id.list)).refresh();
        main.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        int page = banner.getCurrentItem();
        // the goods reply finds the view gone; the banner no longer turns
        TestSupport.settle(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(page, banner.getCurrentItem());
    }

    @Test
    public void bannerOfTwoAdsShowsThreePages() {
        // Drops every classid 2 ad with an id above 2, and the test then waits for two banner dots
        // on a newly built activity.
        StubServer.db().getJSONArray("ads").removeIf(a -> ((JSONObject) a).getIntValue("classid") == 2
                && ((JSONObject) a).getIntValue("id") > 2);
        View two = fragment(Robolectric.buildActivity(MainActivity.class).setup().get(), HomeFragment.class).getView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitFor(() -> ((LinearLayout) two.findViewById(R.id.layout_point)).getChildCount() == 2);
        TestSupport.settle(100);
        // the page shown and both neighbours, each its own page
        assertEquals(3, ((ViewPager) two.findViewById(R.id.viewpager_ad)).getChildCount());
    }

    private static void setUnread(int count) {
        // Writes the unreadMessageCount field on the chat manager by reflection.
        ReflectionHelpers.setField(EMClient.getInstance().chatManager(), "unreadMessageCount", count);
    }

    private RecyclerView recycler(int id) {
        return view.findViewById(id);
    }

    private List<Bean_Goods> products() {
        // Entry 2 of the fragment's mVisitables is the ProductList that holds the hot goods.
        return ((ProductList) home.mVisitables.get(2)).getProducts();
    }

    private String next() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }
}
