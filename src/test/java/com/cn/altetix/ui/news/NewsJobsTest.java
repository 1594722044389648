/*
 * Drives the news tab of MainActivity under Robolectric against the server started before the
 * test. It waits for the first page of rows, scrolls to load the rest, and checks the end-of-list
 * label. After a refresh brings the list back to one page, a tap on a row must start Activity_html
 * with that row's title. Last, it refreshes and removes NewsFragment before the reply arrives. The
 * list helpers come from SalesJobsTest.
 */
package com.cn.altetix.ui.news;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.app.TestSupport;
import com.cn.altetix.R;
import com.cn.altetix.ui.MainActivity;
import com.galsalio.htmldemo.Activity_html;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.cn.altetix.ui.sales.SalesJobsTest.fragment;
import static com.cn.altetix.ui.sales.SalesJobsTest.rows;
import static com.cn.altetix.ui.sales.SalesJobsTest.scrollToEnd;
import static com.cn.altetix.ui.sales.SalesJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news tab: the news page by page from the stand-in server, refresh, a row opens its article. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsJobsTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void newsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // Lets queued main-thread work run after the tab switch, before fragment() looks up
        // NewsFragment.
        TestSupport.settle(0);
        View view = fragment(main, NewsFragment.class).getView();
        LRecyclerView list = view.findViewById(R.id.list);
        // the seed has 25 news: a page of 20, then 5
        TestSupport.waitFor(() -> rows(list) == 20);
        TestSupport.settle(300);
        TestSupport.screenshot(main, "news_tab");
        // Child 1 is also the row clicked after the refresh, so its title is kept here to compare
        // with the started intent.
        String title = ((TextView) list.getChildAt(1).findViewById(R.id.news)).getText().toString();

        scrollToEnd(list);
        TestSupport.waitFor(() -> rows(list) == 25);
        // The first scroll loaded the second page (20 + 5 = 25 rows). With no third page,
        // scrolling again must leave the count at 25 and show the end label.
        scrollToEnd(list);
        TestSupport.settle(300);
        assertEquals(25, rows(list));
        assertTrue(shows(list, "没有更多了"));

        // A refresh drops back to the first page only, 25 rows to 20.
        list.refresh();
        TestSupport.waitFor(() -> rows(list) == 20);
        list.getChildAt(1).performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_html.class.getName(), article.getComponent().getClassName());
        assertEquals("zixun", article.getStringExtra(Activity_html.KEY_type));
        assertEquals(title, article.getStringExtra(Activity_html.KEY_title));

        // left before a refresh answers: the reply finds the view gone
        list.refresh();
        // commitNow removes the fragment at once, so its view is already gone when settle(500)
        // lets the pending refresh reply come back; the test passes as long as nothing throws.
        main.getSupportFragmentManager().beginTransaction().remove(fragment(main, NewsFragment.class)).commitNow();
        TestSupport.settle(500);
    }
}
