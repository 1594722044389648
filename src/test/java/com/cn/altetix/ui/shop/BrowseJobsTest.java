/*
 * Tests browsing: the category browser, goods lists opened from a category or a search, the
 * grid/list switch, recreation, paging of an empty search and shop search results. The list
 * helpers measure a RecyclerView at 1080 by 40000 px, so every row of these small lists is bound
 * and can be found by position. row and count adjust for an LRecyclerView's refresh header and
 * load-more footer. later moves the main looper's clock forward. results chains a real search
 * screen into Activity_ListGoods, so the result screen is built from the intent the search itself
 * produced.
 */
package com.cn.altetix.ui.shop;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.TestSupport;
import com.cn.altetix.R;
import com.cn.altetix.ui.MainActivity;
import com.cn.altetix.ui.goods.Activity_GoodsDetail;
import com.cn.altetix.ui.login.LoginActivity;
import com.cn.altetix.ui.search.Activity_Search;
import com.cn.altetix.ui.search.SearchJobsTest;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.melvonix.DBManagerCategory;
import com.pelvonex.common.utils.IntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing jobs: the category browser, the goods lists and the shop search results.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /** Runs what the main looper has posted for the next ms milliseconds. */
    static void later(long ms) {
        // idleFor moves the paused main looper's clock forward and runs every task due in that
        // span, including delayed posts; later(1000) runs anything posted up to one second ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void layout(RecyclerView list) {
        // A 40000 px height is enough to lay out every row here; findViewByPosition returns null
        // for a row that was not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
    }

    /** Item i of an LRecyclerView (position 0 is its refresh header). */
    static View row(RecyclerView list, int i) {
        layout(list);
        // Skips the refresh header, so row(list, 0) is adapter position 1.
        return list.getLayoutManager().findViewByPosition(i + 1);
    }

    /** Items in an LRecyclerView, less its refresh header and load-more footer. */
    static int count(RecyclerView list) {
        // A list showing n items reports n + 2.
        return list.getAdapter().getItemCount() - 2;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Scrolls to the list's end, where load-more fires; returns the footer's text. */
    static String scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list);
        // The last position holds the load-more footer. Its holder view wraps the footer layout as
        // its first child, and the footer's second child holds the text.
        ViewGroup box = (ViewGroup) list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        ViewGroup footer = (ViewGroup) box.getChildAt(0);
        // A hidden footer gives "", so callers can tell "no footer" from any text the footer
        // shows.
        return footer.getVisibility() == View.VISIBLE ? ((TextView) footer.getChildAt(1)).getText().toString() : "";
    }

    /** Runs a search on the search screen and opens the result screen it starts. */
    static ActivityController<Activity_ListGoods> results(String keyword, boolean shops) {
        Activity_Search search = Robolectric.buildActivity(Activity_Search.class).setup().get();
        // Switching to shops must come before the search, because the intent carries the type
        // chosen when the search is run.
        if (shops) SearchJobsTest.pickType(search, 1);
        // The result screen is built from the search's own intent, so it gets the same type, name
        // and isShopData extras that search started with.
        return Robolectric.buildActivity(Activity_ListGoods.class, SearchJobsTest.search(search, keyword)).setup();
    }

    @Test
    public void categoryBrowser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the main screen's delayed start-up work run; the wait below then holds until the 4
        // top-level categories are stored, before Activity_Cate reads them.
        later(1000);
        final DBManagerCategory db = DBManagerCategory.getInstance(RuntimeEnvironment.getApplication());
        TestSupport.waitFor(() -> db.getCategroys(0).size() == 4);
        main.findViewById(R.id.img_cate).performClick();
        // Activity_Cate is built from the intent the main screen started, not from a fresh one.
        Activity_Cate cate = Robolectric.buildActivity(Activity_Cate.class, shadowOf(main).getNextStartedActivity()).setup().get();
        later(1000);
        RecyclerView left = cate.findViewById(R.id.list_cate);
        RecyclerView grid = cate.findViewById(R.id.list_cate_child);
        // Five rows: 全部 at position 0, then the 4 stored categories.
        assertEquals(5, count(left));
        assertEquals("全部", text(row(left, 0), R.id.txt));
        assertEquals("服装", text(row(left, 1), R.id.txt));
        assertEquals("鞋靴", text(row(grid, 1), R.id.name_tv));

        // Choosing the third row reloads the right-hand grid with that category's 2 children.
        row(left, 2).performClick();
        later(1000);
        // the chosen row's colour shows through its text
        assertEquals(ContextCompat.getColor(cate, R.color.bg_theme), ((ColorDrawable) row(left, 2).getBackground()).getColor());
        // The text view has no background of its own, so the row's colour shows through it.
        assertNull(row(left, 2).findViewById(R.id.txt).getBackground());
        assertEquals(2, count(grid));
        assertEquals("运动鞋", text(row(grid, 0), R.id.name_tv));
        assertEquals("皮鞋", text(row(grid, 1), R.id.name_tv));
        row(grid, 0).performClick();
        Intent toList = shadowOf(cate).getNextStartedActivity();
        assertEquals(Activity_ListGoods.class.getName(), toList.getComponent().getClassName());
        // A category list is type 1 and carries the child's id (21) and name; a search uses type
        // 2.
        assertEquals(1, toList.getIntExtra("type", 0));
        assertEquals(21, toList.getIntExtra("id", 0));
        assertEquals("运动鞋", toList.getStringExtra("name"));

        Activity_ListGoods goods = Robolectric.buildActivity(Activity_ListGoods.class, toList).setup().get();
        assertEquals("运动鞋", ((Toolbar) goods.findViewById(R.id.toolbar)).getTitle().toString());
        final RecyclerView list = goods.findViewById(R.id.list);
        // The category list loads 4 goods from the stub server.
        TestSupport.waitFor(() -> count(list) == 4);
        assertEquals("透气跑步鞋", text(row(list, 3), R.id.name_tv));

        cate.findViewById(R.id.search_tv).performClick();
        assertEquals(Activity_Search.class.getName(), shadowOf(cate).getNextStartedActivity().getComponent().getClassName());
        // No user is logged in during this test, so the message menu item leads to LoginActivity.
        shadowOf(cate).clickMenuItem(R.id.action_message);
        assertEquals(LoginActivity.class.getName(), shadowOf(cate).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goodsListAsGridAndList() {
        ActivityController<Activity_ListGoods> controller = results("鞋", false);
        Activity_ListGoods activity = controller.get();
        final RecyclerView grid = activity.findViewById(R.id.list);
        TestSupport.waitFor(() -> count(grid) == 7);
        // Every one of the 7 results holds the keyword in its name.
        for (int i = 0; i < 7; i++) assertTrue(text(row(grid, i), R.id.name_tv).contains("鞋"));
        String third = text(row(grid, 2), R.id.name_tv);

        shadowOf(activity).clickMenuItem(R.id.action_switch);
        later(100);
        final RecyclerView rows = activity.findViewById(R.id.list);
        // The switch replaces the list view itself, so the wait holds until findViewById returns a
        // new RecyclerView that is filled again.
        TestSupport.waitFor(() -> rows != grid && count(rows) == 7);
        // The list view keeps the grid's order: the third item is the same goods.
        assertEquals(third, text(row(rows, 2), R.id.name_tv));
        row(rows, 2).performClick();
        Intent toDetail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_GoodsDetail.class.getName(), toDetail.getComponent().getClassName());
        // The detail intent's id is looked up in the stub's goods, and that goods' name must be
        // the row's name.
        assertEquals(third, stub.StubServer.db().getJSONArray("goods").stream()
                .map(g -> (com.alibaba.fastjson.JSONObject) g)
                .filter(g -> g.getIntValue("id") == toDetail.getIntExtra(IntentUtil.KEY_ID, 0))
                .findFirst().get().getString("name"));

        // turned, the screen builds its list again from the intent
        final RecyclerView again = controller.recreate().get().findViewById(R.id.list);
        // Recreating the activity runs the search again from its intent and returns the same 7
        // goods.
        TestSupport.waitFor(() -> count(again) == 7);
    }

    @Test
    public void emptyKeywordListsAllGoodsPagedWithP() {
        Activity_ListGoods activity = results("", false).get();
        final RecyclerView grid = activity.findViewById(R.id.list);
        // An empty keyword lists all goods: 20 on the first page, and the title falls back to 搜索.
        TestSupport.waitFor(() -> count(grid) == 20);
        assertEquals("搜索", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        scrollToEnd(grid);
        // The second page adds the last 6, giving 26.
        TestSupport.waitFor(() -> count(grid) == 26);
        // A further scroll finds nothing more, and the footer says so.
        assertEquals("没有更多了", scrollToEnd(grid));
        // The wait shows no late reply adds rows after the footer's text.
        TestSupport.settle(200);
        assertEquals(26, count(grid));
        ((LRecyclerView) grid).refresh();
        // A refresh starts over with the first 20 only.
        TestSupport.waitFor(() -> count(grid) == 20);
    }

    @Test
    public void shopSearchResults() {
        Activity_ListGoods activity = results("", true).get();
        // The shop results have no grid/list switch item in the menu.
        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.action_switch));
        final RecyclerView list = activity.findViewById(R.id.list);
        TestSupport.waitFor(() -> count(list) == 2);
        assertEquals("平台自营", text(row(list, 0), R.id.name_tv));
        assertEquals("李记优品小店", text(row(list, 1), R.id.name_tv));
        // A shop row shows its phone number in txt_tel.
        assertEquals("021-63210000", text(row(list, 1), R.id.txt_tel));
        row(list, 1).performClick();
        Intent toShop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_shop.class.getName(), toShop.getComponent().getClassName());
        // Tapping a shop opens Activity_shop with that shop's id; -1 as default means a missing
        // extra cannot pass.
        assertEquals(2, toShop.getIntExtra("id", -1));
    }

    @Test
    public void shopSearchKeepsToTheKeyword() {
        final RecyclerView list = results("李记", true).get().findViewById(R.id.list);
        // A keyword narrows the shops to those whose name holds it.
        TestSupport.waitFor(() -> count(list) == 1);
        assertEquals("李记优品小店", text(row(list, 0), R.id.name_tv));
    }
}
