package com.cn.altetix.ui.user;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
 * The wallet (Activity_User_log with its money log tabs).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.loginAs(1, 0);
    }

    /** A money log row of uid, at noon (local time) the given number of days ago. */
    static void addLog(int uid, int type, double money, int daysAgo, String info) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        JSONArray log = StubServer.db().getJSONArray("money_log");
        JSONObject row = new JSONObject();
        row.put("id", log.size() + 100);
        row.put("uid", uid);
        row.put("type", type);
        row.put("recode_type", "5");
        row.put("recode_info", info);
        row.put("money", money);
        row.put("balance", 0);
        row.put("addtime", c.getTimeInMillis() / 1000);
        log.add(row);
    }

    static StickyHeaderFragment logs(Activity_User_log a) {
        return (StickyHeaderFragment) a.getSupportFragmentManager().findFragmentByTag("StickyHeaderFragment");
    }

    /** Lays the list out tall enough for every row and returns row i (position 0 is the refresh header). */
    public static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        return list.getLayoutManager().findViewByPosition(i + 1);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static boolean shows(View v, String s) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(s)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), s)) return true;
        return false;
    }

    static void scrollToEnd(StickyHeaderFragment f) {
        f.mList.scrollToPosition(f.mList.getAdapter().getItemCount() - 1);
        TestSupport.settle(200);
    }

    @Test
    public void walletShowsBalanceAndPagedLogByDay() {
        for (int i = 0; i < 25; i++) addLog(1, 20, 1.0, 30 + i / 2, "推荐佣金");
        final Activity_User_log a = Robolectric.buildActivity(Activity_User_log.class).setup().get();
        final StickyHeaderFragment f = logs(a);
        waitFor(() -> a.tab1.getText().toString().equals("余额\n520.5") && f.adapter.getItemCount() == 20);
        assertEquals("本金\n0.0", a.tab2.getText().toString());
        assertEquals("佣金\n30.0", a.tab3.getText().toString());
        assertEquals("返点\n15.0", a.tab4.getText().toString());
        View first = row(f.mList, 0);
        assertEquals("-269.0", text(first, R.id.txt_money));
        assertEquals("余额：520.5", text(first, R.id.txt_balance));

        scrollToEnd(f);
        waitFor(() -> f.adapter.getItemCount() == 30);
        StickyTestAdapter ad = f.adapter;
        assertEquals(ad.getHeaderId(27), ad.getHeaderId(28));
        assertNotEquals(ad.getHeaderId(28), ad.getHeaderId(29));
        TestSupport.screenshot(a, "wallet_log");
    }

    @Test
    public void logPagingStopsAfterTheLastPageAndHeadersFollowDays() {
        for (int i = 0; i < 25; i++) addLog(1, 20, 1.0, 30 + i / 2, "推荐佣金");
        final Activity_User_log a = Robolectric.buildActivity(Activity_User_log.class).setup().get();
        final StickyHeaderFragment f = logs(a);
        waitFor(() -> f.adapter.getItemCount() == 20);
        scrollToEnd(f);
        waitFor(() -> f.adapter.getItemCount() == 30);
        row(f.mList, 0);
        assertFalse(shows(f.mList, "没有更多了"));
        scrollToEnd(f);
        row(f.mList, 0);
        assertTrue(shows(f.mList, "没有更多了"));
        assertEquals(30, f.adapter.getItemCount());

        // seed rows: 2, 9, 10, 11 and 20 days ago, one a day; then two a day
        StickyTestAdapter ad = f.adapter;
        for (int i = 1; i < 5; i++) assertNotEquals(ad.getHeaderId(i - 1), ad.getHeaderId(i));
        assertEquals(ad.getHeaderId(5), ad.getHeaderId(6));
        assertNotEquals(ad.getHeaderId(6), ad.getHeaderId(7));
    }

    @Test
    public void eachTabKeepsItsOwnLogAfterTheWithdrawTab() {
        final Activity_User_log a = Robolectric.buildActivity(Activity_User_log.class).setup().get();
        waitFor(() -> logs(a).adapter.getItemCount() == 5);
        a.tab5.performClick();
        TestSupport.settle(200);
        assertTrue(a.findViewById(R.id.txt_withdraw).isShown());
        a.tab4.performClick();
        final StickyHeaderFragment f = logs(a);
        waitFor(() -> f.adapter.getItemCount() == 1);
        View only = row(f.mList, 0);
        assertEquals("购物返点", text(only, R.id.txt_recode_info));
        assertEquals(View.INVISIBLE, only.findViewById(R.id.txt_balance).getVisibility());
        assertFalse(a.findViewById(R.id.txt_withdraw).isShown());
        a.tab1.performClick();
        waitFor(() -> f.adapter.getItemCount() == 5);
    }
}
