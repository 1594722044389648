/*
 * Robolectric tests of the merchant's sales team screen, logged in as merchant 2. The screen has
 * two level tabs, pages of 20 members, and opens a member's profile. setUp adds 20 members under
 * the merchant, so the first level spans two pages. Row, scroll and text helpers come from the
 * wallet tests.
 */
package com.cn.altetix.ui.mine.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.app.TestSupport;
import com.cn.altetix.R;
import com.cn.altetix.ui.shop.Activity_merinfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

import static com.app.TestSupport.waitFor;
import static com.cn.altetix.ui.user.WalletJobsTest.row;
import static com.cn.altetix.ui.user.WalletJobsTest.scrollToEnd;
import static com.cn.altetix.ui.user.WalletJobsTest.shows;
import static com.cn.altetix.ui.user.WalletJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The merchant's sales team (Activity_Merchant_Team) and a member's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest {

    /**
     * The team activity each test works on; it is built in setUp after the extra members are
     * stored.
     */
    private Activity_Merchant_Team team;

    /**
     * The members are added before the activity is built, so its first load sees them; with the 3
     * already stored, the first level has 23.
     */
    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.loginAs(2, 1);
        // 20 more members invited by the merchant: 23 on the first level, two pages
        for (int i = 0; i < 20; i++)
            StubServer.db().getJSONArray("users").add(JSON.parseObject("{id:" + (100 + i) + ",pid:2,nickname:'团员" + i + "',phone:'1390000" + (1000 + i) + "',pic:''}"));
        team = Robolectric.buildActivity(Activity_Merchant_Team.class).setup().get();
        waitFor(() -> rows() == 20);
    }

    /**
     * Two adapter positions are not members, so a full first page of 20 gives a count of 22.
     */
    private int rows() {
        return team.mRecyclerView.getAdapter().getItemCount() - 2;
    }

    @Test
    public void teamLevelsAndAMembersProfile() {
        // The tab titles carry each level's total, not the number loaded so far.
        assertEquals("一级分销（23）", team.tabLeft.getText().toString());
        assertEquals("二级分销（2）", team.tabRight.getText().toString());
        assertEquals("买家小王", text(row(team.mRecyclerView, 0), R.id.name_tv));
        assertEquals("13800000001", text(row(team.mRecyclerView, 0), R.id.txt_tel));
        // Scrolling to the end loads the second page, which holds the remaining 3.
        scrollToEnd(team.mRecyclerView);
        waitFor(() -> rows() == 23);

        // Switching tabs reloads the list with the second level's 2 members.
        team.tabRight.performClick();
        waitFor(() -> rows() == 2);
        assertTrue(team.tabRight.isSelected());
        View first = row(team.mRecyclerView, 0);
        assertEquals("王五", text(first, R.id.name_tv));
        first.performClick();
        Intent toInfo = shadowOf(team).getNextStartedActivity();
        // A row tap passes the member's id under the "id" extra; the first second-level member has
        // id 5.
        assertEquals(5, toInfo.getIntExtra("id", 0));

        final Activity_merinfo info = Robolectric.buildActivity(Activity_merinfo.class, toInfo).setup().get();
        final View v = info.getWindow().getDecorView();
        waitFor(() -> text(v, R.id.edt_shop_name).equals("王五"));
        assertEquals("13800000005", text(v, R.id.edt_shop_call));
        assertEquals("杭州市西湖区", text(v, R.id.edt_shop_addr));
        // Viewed this way, the profile hides the add-image control.
        assertEquals(View.GONE, v.findViewById(R.id.txt_add_img).getVisibility());
    }

    @Test
    public void pagingEndsAtAShortPageAndTabsStartOver() {
        scrollToEnd(team.mRecyclerView);
        waitFor(() -> rows() == 23);
        // The short second page ends paging, so another scroll shows the no-more footer and loads
        // nothing.
        scrollToEnd(team.mRecyclerView);
        row(team.mRecyclerView, 0);
        assertTrue(shows(team.mRecyclerView, "没有更多了"));
        assertEquals(23, rows());

        // Each tab switch starts over at the first page, so returning to the first level shows 20,
        // not 23; the settle confirms no extra page follows.
        team.tabRight.performClick();
        waitFor(() -> rows() == 2);
        team.tabLeft.performClick();
        waitFor(() -> rows() == 20);
        assertTrue(team.tabLeft.isSelected());
        TestSupport.settle(200);
        assertEquals(20, rows());
    }
}
