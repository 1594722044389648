/*
 * Tests the wallet screen as user 1: the balance tabs, the money log in its sticky-header
 * fragment, paging of that log and switching tabs. setUp adds 25 commission rows to the stub's
 * money_log, then opens the screen and waits for the first page of 20. Its row, text and shows
 * helpers are shared with the bank and withdraw tests.
 */
package com.cn.altetix.ui.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.TestSupport;
import com.cn.altetix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import stub.StubServer;

import static com.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The wallet (Activity_User_log): balance and the money log tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    private Activity_User_log a;
    private StickyHeaderFragment f;

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.loginAs(1, 0);
        // 25 commission rows at noon, two a day from 30 days ago: with the seed's 5, two pages
        for (int i = 0; i < 25; i++) {
            // The day offset is -30 - i / 2, so rows 0 and 1 fall 30 days back and row 24 alone 42
            // days back; addtime is stored in seconds.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 12);
            c.add(Calendar.DAY_OF_MONTH, -30 - i / 2);
            StubServer.db().getJSONArray("money_log").add(JSON.parseObject("{id:" + (100 + i) + ",uid:1,type:20,recode_type:'5',"
                    + "recode_info:'推荐佣金',money:1.0,balance:0,addtime:" + c.getTimeInMillis() / 1000 + "}"));
        }
        a = Robolectric.buildActivity(Activity_User_log.class).setup().get();
        f = (StickyHeaderFragment) a.getSupportFragmentManager().findFragmentByTag("StickyHeaderFragment");
        waitFor(() -> f.adapter.getItemCount() == 20);
    }

    /** Lays the list out tall enough for every row and returns row i (position 0 is the refresh header). */
    public static View row(RecyclerView list, int i) {
        // 40000 pixels of height keeps every loaded row laid out; findViewByPosition returns null
        // for rows that are not.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        return list.getLayoutManager().findViewByPosition(i + 1);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static boolean shows(View v, String s) {
        // Searches the whole view tree for a shown TextView with exactly this text.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(s)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), s)) return true;
        return false;
    }

    public static void scrollToEnd(RecyclerView list) {
        // Scrolling to the last adapter position and settling lets the next page load, if any.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.settle(200);
    }

    @Test
    public void balanceAndPagedLog() {
        waitFor(() -> a.tab1.getText().toString().equals("余额\n520.5"));
        assertEquals("本金\n0.0|佣金\n30.0|返点\n15.0", a.tab2.getText() + "|" + a.tab3.getText() + "|" + a.tab4.getText());
        // The newest entry is a 269.0 spend, shown with the balance after it.
        View first = row(f.mList, 0);
        assertEquals("-269.0", text(first, R.id.txt_money));
        assertEquals("余额：520.5", text(first, R.id.txt_balance));
        scrollToEnd(f.mList);
        waitFor(() -> f.adapter.getItemCount() == 30);
    }

    @Test
    public void pagingStopsAfterTheLastPageAndHeadersFollowDays() {
        scrollToEnd(f.mList);
        waitFor(() -> f.adapter.getItemCount() == 30);
        row(f.mList, 0);
        // Right after the second page lands the no-more footer is not yet shown; only another
        // scroll reveals it, with the count still 30.
        assertFalse(shows(f.mList, "没有更多了"));
        scrollToEnd(f.mList);
        row(f.mList, 0);
        assertTrue(shows(f.mList, "没有更多了"));
        assertEquals(30, f.adapter.getItemCount());

        // seed rows 2, 9, 10, 11 and 20 days ago, then two a day, the oldest alone
        StickyTestAdapter ad = f.adapter;
        // Positions 0 to 5 each fall on a different day; 27 and 28 are the two rows 41 days back,
        // and 29 the single row 42 days back.
        for (int i = 1; i < 6; i++) assertNotEquals(ad.getHeaderId(i - 1), ad.getHeaderId(i));
        assertEquals(ad.getHeaderId(27), ad.getHeaderId(28));
        assertNotEquals(ad.getHeaderId(28), ad.getHeaderId(29));
    }

    @Test
    public void eachTabKeepsItsOwnLogAfterTheWithdrawTab() {
        a.tab5.performClick();
        TestSupport.settle(200);
        // The withdraw tab shows txt_withdraw; tab 4 then loads its own one-row log, with the
        // balance hidden and the withdraw view gone.
        assertTrue(a.findViewById(R.id.txt_withdraw).isShown());
        a.tab4.performClick();
        waitFor(() -> f.adapter.getItemCount() == 1);
        View only = row(f.mList, 0);
        assertEquals("购物返点", text(only, R.id.txt_recode_info));
        assertEquals(View.INVISIBLE, only.findViewById(R.id.txt_balance).getVisibility());
        assertFalse(a.findViewById(R.id.txt_withdraw).isShown());
    }
}
