package com.zenmeno;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.MyApplication;
import com.app.TestSupport;
import com.cn.altetix.R;
import com.cn.altetix.ui.MainActivity;
import com.cn.altetix.ui.home.HomeFragment;
import com.utils.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static com.cn.altetix.ui.sales.SalesJobsTest.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start command (README): starts the app as its icon does; screenshots in target/screens/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Before
    public void setUp() {
        TestSupport.server();
        // loads the window classes first (slow in a new JVM): the splash is still up for its screenshot
        Robolectric.buildActivity(Activity.class).setup().destroy();
    }

    @Test
    public void firstStartShowsGuideThenMain_secondStartSkipsGuide() {
        Activity_launcher launcher = launch("start_1_splash");

        // the splash sleeps 3 s on its own thread, then shows the guide
        TestSupport.waitFor(() -> launcher.findViewById(R.id.viewpager_ad) != null);
        ViewPager guide = launcher.findViewById(R.id.viewpager_ad);
        assertEquals(4, guide.getAdapter().getCount());
        int[] pages = {0x7f020083, 0x7f020084, 0x7f020085, 0x7f020082};
        for (int i = 0; i < pages.length; i++) {
            // the guide also moves on by itself once, 3 s after it shows
            do {
                guide.setCurrentItem(i, false);
                TestSupport.settle(0);
            } while (guide.getCurrentItem() != i);
            assertEquals(pages[i], shadowOf(currentPage(guide).getDrawable()).getCreatedFromResId());
            ImageView dot = (ImageView) ((ViewGroup) launcher.findViewById(R.id.layout_point)).getChildAt(i);
            assertEquals(R.drawable.dot_focused, shadowOf(dot.getDrawable()).getCreatedFromResId());
            TestSupport.screenshot(launcher, "start_2_guide_" + (i + 1));
        }
        assertNull(shadowOf(launcher).getNextStartedActivity());

        currentPage(guide).performClick();
        assertTrue(launcher.isFinishing());
        assertTrue(SharePreferenceUtil.getBoolean(Activity_launcher.KEY_launcher_first, false));
        showMain(shadowOf(launcher).getNextStartedActivity(), "start_3_main");

        // a second start goes straight to the main screen
        Activity_launcher again = launch("start_4_splash_again");
        TestSupport.waitFor(() -> again.isFinishing());
        assertEquals(0, ((ViewGroup) again.findViewById(R.id.layout_ad)).getChildCount());
        showMain(shadowOf(again).getNextStartedActivity(), "start_5_main_again");
    }

    @Test
    public void backOnSplashOpensNothing() {
        SharePreferenceUtil.putBoolean(Activity_launcher.KEY_launcher_first, true);
        ActivityController<Activity_launcher> c = Robolectric.buildActivity(Activity_launcher.class).setup();
        c.get().onBackPressed();
        c.pause().stop().destroy();
        TestSupport.settle(3500);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    /** Starts the program as a tap on its icon does; its site info call stores copy_goods. */
    private static Activity_launcher launch(String name) {
        MyApplication.setOneKeyUpload(0);
        Activity_launcher launcher = Robolectric.buildActivity(Activity_launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        TestSupport.screenshot(launcher, name);
        TestSupport.waitFor(() -> MyApplication.getOneKeyUpload() == 1);
        return launcher;
    }

    /** The page a pager shows. */
    public static ImageView currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) return (ImageView) page;
        }
        throw new AssertionError("no page shown");
    }

    /** Shows the started main screen, waits until the home tab's rows are filled and saves it as NAME. */
    private static MainActivity showMain(Intent started, String name) {
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        assertEquals(5, ((TabLayout) main.findViewById(R.id.tabLayout)).getTabCount());
        View view = fragment(main, HomeFragment.class).getView();
        // the header's requests go out a second after the tab shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitFor(() -> ((RecyclerView) view.findViewById(R.id.recycler_cate)).getChildCount() > 1
                && ((RecyclerView) view.findViewById(R.id.recycler_ad)).getChildCount() > 1);
        TestSupport.settle(300);
        TestSupport.screenshot(main, name);
        // the hot goods below the header
        RecyclerView list = view.findViewById(R.id.list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.waitFor(() -> ((RecyclerView) view.findViewById(R.id.recycler_goods)).getChildCount() > 1);
        TestSupport.settle(300);
        TestSupport.screenshot(main, name + "_goods");
        return main;
    }
}
