/*
 * Runs the main screen's second tab under Robolectric against the stub server and checks paging,
 * the end-of-list footer, refresh and the category button. The test adds promotion goods to the
 * stub's data before the activity is built, so the first request already sees them. It then closes
 * the fragment while a refresh is still pending. The helpers fragment, rows, scrollToEnd and shows
 * are public static and hold no state.
 */
package com.cn.altetix.ui.sales;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.TestSupport;
import com.cn.altetix.R;
import com.cn.altetix.ui.MainActivity;
import com.cn.altetix.ui.shop.Activity_Cate;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sales tab: promotion goods page by page, refresh, the category menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SalesJobsTest {

    @Before
    public void setUp() {
        // Brings up the stub server before each test; the test then edits its data directly
        // through StubServer.db().
        TestSupport.server();
    }

    @Test
    public void salesTab() {
        // 12 more promotion goods: 25 in all, more than one page of 20
        JSONArray goods = StubServer.db().getJSONArray("goods");
        // Each copy's id is read as goods.size() + 1 before it is added, so ids keep counting up
        // (with 13 goods, the copies get 14, 15 … 25).
        for (int i = 0; i < 12; i++) {
            // Cloning means the put calls below change only the copy, not the seeded row it came
            // from.
            JSONObject g = goods.getJSONObject(i).clone();
            g.put("id", goods.size() + 1);
            g.put("promo", 1);
            goods.add(g);
        }
        // The activity is built only after the data is seeded, so its first load includes the
        // copies.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Runs the tasks posted by selecting the tab, so the fragment exists before it is looked
        // up.
        TestSupport.settle(0);
        View view = fragment(main, SalesFragment.class).getView();
        LRecyclerView list = view.findViewById(R.id.list);
        TestSupport.waitFor(() -> rows(list) == 20);
        TestSupport.screenshot(main, "sales_tab");

        // scrolled to the end it brings page 2, then says there is no more
        scrollToEnd(list);
        // The second page holds the 5 goods left after the first 20.
        TestSupport.waitFor(() -> rows(list) == 25);
        scrollToEnd(list);
        // Gives a third request time to land, so the unchanged count of 25 shows that none added
        // rows.
        TestSupport.settle(300);
        assertEquals(25, rows(list));
        assertTrue(shows(list, "没有更多了"));

        // a refresh starts over at page 1
        list.refresh();
        TestSupport.waitFor(() -> rows(list) == 20);
        scrollToEnd(list);
        TestSupport.waitFor(() -> rows(list) == 25);

        view.findViewById(R.id.action_cate).performClick();
        assertEquals(Activity_Cate.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // left before a refresh answers: the reply finds the view gone
        list.refresh();
        main.getSupportFragmentManager().beginTransaction().remove(fragment(main, SalesFragment.class)).commitNow();
        TestSupport.settle(500);
    }

    /**
     * Returns the first attached fragment of the given type; a missing fragment fails the test
     * with its class name.
     */
    public static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The list's goods: the wrapper adds the refresh header and the footer. */
    public static int rows(LRecyclerView list) {
        // A list showing n goods reports n + 2 items, so 20 goods give 22.
        return list.getAdapter().getItemCount() - 2;
    }

    /** Jumps to the list's end, then drags it up slowly once more. */
    public static void scrollToEnd(LRecyclerView list) {
        // The last adapter position is the footer, where load-more is triggered.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.settle(0);
        long t = SystemClock.uptimeMillis();
        // The DOWN is at y 300, then four MOVEs 2000 ms apart each go 40 px higher (260, 220, 180,
        // 140), and the UP is at y 140 after 10000 ms: a slow 160 px drag upward.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 1; i <= 4; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 2000, MotionEvent.ACTION_MOVE, 100, 300 - i * 40, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10000, MotionEvent.ACTION_UP, 100, 140, 0));
        TestSupport.settle(0);
    }

    public static boolean shows(View v, String text) {
        ArrayList<View> found = new ArrayList<>();
        v.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Only the first matching view's visibility is checked; no match gives false.
        return !found.isEmpty() && found.get(0).isShown();
    }
}
