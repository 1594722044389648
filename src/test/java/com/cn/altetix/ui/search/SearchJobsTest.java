/*
 * Tests Activity_Search: the hot tags loaded from the stub server, keyword search from the
 * keyboard, the stored history and the goods/shop type picker. Each search is checked through the
 * intent the activity starts, read with getNextStartedActivity, which removes it from the queue,
 * so each check sees only the newest start. History is read both from the laid-out list and from
 * DBManagerSearch, so the second test shows it lasts beyond one activity. search and pickType are
 * public static because BrowseJobsTest.results calls them.
 */
package com.cn.altetix.ui.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.TestSupport;
import com.cn.altetix.R;
import com.cn.altetix.ui.shop.Activity_ListGoods;
import com.melvonix.DBManagerSearch;
import com.ui.FlowTagLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search screen: hot tags, history, the goods/shop picker and what a search opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /** Types the keyword and presses the keyboard's search key; returns the screen it opened. */
    public static Intent search(Activity_Search activity, String keyword) {
        EditText box = activity.findViewById(R.id.search);
        box.setText(keyword);
        // Calling onEditorAction with the search action stands in for pressing the keyboard's
        // search key; null comes back if nothing was started.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Picks "商品" (0) or "店铺" (1) in the type picker. */
    public static void pickType(Activity_Search activity, int position) {
        activity.findViewById(R.id.txt_search_type).performClick();
        // The picker opens as a popup, and the application's shadow hands back the newest one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.list);
        // The item click is given no view, with the id equal to the position; the popup must close
        // once a type is chosen.
        list.performItemClick(null, position, position);
        assertFalse(popup.isShowing());
    }

    static List<String> history(Activity_Search activity) {
        RecyclerView list = activity.findViewById(R.id.list);
        // Robolectric gives the RecyclerView no children until it is measured and laid out; 1080
        // by 4000 px leaves room for every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView txt = list.getChildAt(i).findViewById(R.id.txt);
            // Children without a txt view are skipped, so only history entries are returned.
            if (txt != null) rows.add(txt.getText().toString());
        }
        return rows;
    }

    static void assertOpens(Intent intent, String keyword, boolean shops) {
        assertEquals(Activity_ListGoods.class.getName(), intent.getComponent().getClassName());
        // The "type" extra must be 2 for a keyword search.
        assertEquals(2, intent.getIntExtra("type", 0));
        assertEquals(keyword, intent.getStringExtra("name"));
        // The default is the opposite of the expected value, so a missing isShopData extra fails
        // either way.
        assertEquals(shops, intent.getBooleanExtra("isShopData", !shops));
    }

    @Test
    public void searchScreen() {
        final Activity_Search activity = Robolectric.buildActivity(Activity_Search.class).setup().get();
        final FlowTagLayout tags = activity.findViewById(R.id.gridview);
        // Waits until the 6 hot tags from the stub server are drawn.
        TestSupport.waitFor(() -> tags.getChildCount() == 6);
        assertEquals("热门搜索", ((TextView) activity.findViewById(R.id.txt_type)).getText().toString());
        assertEquals("T恤", ((TextView) tags.getChildAt(0).findViewById(R.id.txt_tag)).getText().toString());

        assertOpens(search(activity, "耳机"), "耳机", false);
        assertEquals(Arrays.asList("耳机"), history(activity));

        // Tapping the second tag searches for its text at once.
        tags.getChildAt(1).performClick();
        assertOpens(shadowOf(activity).getNextStartedActivity(), "运动鞋", false);

        pickType(activity, 1);
        assertEquals("店铺", ((TextView) activity.findViewById(R.id.txt_search_type)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.list);
        // With the shop type chosen, tapping this history row searches 耳机 again, now with
        // isShopData true.
        list.getChildAt(1).performClick();
        assertOpens(shadowOf(activity).getNextStartedActivity(), "耳机", true);

        activity.findViewById(R.id.cancle).performClick();
        // Cancel closes the screen without starting anything.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void historyIsKeptOnceNewestFirstAndCleared() {
        Activity_Search first = Robolectric.buildActivity(Activity_Search.class).setup().get();
        search(first, "耳机");
        search(first, "茶叶");
        // Repeating 耳机 moves it to the front rather than adding a second entry: after 耳机, 茶叶, 耳机,
        // "" the order is "", 耳机, 茶叶.
        search(first, "耳机");
        // no check on an empty box: it is kept and searched like any keyword
        assertOpens(search(first, ""), "", false);
        first.finish();

        // A fresh activity reads the same order, so the history is stored in the database, not in
        // the activity.
        Activity_Search again = Robolectric.buildActivity(Activity_Search.class).setup().get();
        assertEquals(Arrays.asList("", "耳机", "茶叶"), history(again));
        assertEquals(Arrays.asList("", "耳机", "茶叶"), DBManagerSearch.getInstance(again).getSearc());

        // The delete icon empties both the drawn list and the stored table.
        again.findViewById(R.id.img_del).performClick();
        assertEquals(0, history(again).size());
        assertEquals(0, DBManagerSearch.getInstance(again).getSearc().size());
    }
}
