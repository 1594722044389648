/*
 * Robolectric tests of the favourites list screen for user 1, run against the stub server. They
 * cover opening an entry, edit mode with per-row and select-all checks, deleting through the
 * confirm dialog, paging, and deleting with nothing selected. The helpers read the list through
 * its adapter, which holds two positions that are not favourites. The favourites helper reads the
 * server's stored data directly, so each assertion compares what the screen shows with what the
 * server keeps. The click and row helpers idle the main looper so that layout and posted work have
 * run before anything is read.
 */
package com.cn.altetix.ui.mine.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.TestSupport;
import com.cn.altetix.R;
import com.cn.altetix.ui.goods.Activity_GoodsDetail;
import com.df.DF_Base;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.pelvonex.common.utils.IntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectJobsTest {

    /**
     * Every test starts the stub server and logs in user 1; favourites() filters on uid 1, so the
     * login and that filter must name the same user.
     */
    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.loginAs(1, 0);
    }

    /**
     * setup() drives the activity to resumed, and the wait returns only once the first load has
     * put at least one favourite on screen.
     */
    static MyCollectActivity open() {
        final MyCollectActivity a = Robolectric.buildActivity(MyCollectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class)).setup().get();
        TestSupport.waitFor(() -> rows(a) > 0);
        return a;
    }

    static LRecyclerView list(MyCollectActivity a) {
        return (LRecyclerView) a.findViewById(R.id.list);
    }

    /**
     * The adapter count includes two extra positions around the data, so 3 favourites give a count
     * of 5 and rows() returns 3; an empty list returns 0.
     */
    static int rows(MyCollectActivity a) {
        return list(a).getAdapter().getItemCount() - 2;
    }

    /**
     * Idling first lets pending layout create the view holders; index i maps to adapter position i
     * + 1 to skip the leading extra position.
     */
    static View row(MyCollectActivity a, int i) {
        shadowOf(Looper.getMainLooper()).idle();
        return list(a).findViewHolderForAdapterPosition(i + 1).itemView;
    }

    /**
     * Rows are read from the server's favorites array in stored order and kept only for uid 1, so
     * the asserted order follows that array.
     */
    static List<Integer> favourites() {
        List<Integer> l = new ArrayList<>();
        for (Object f : StubServer.db().getJSONArray("favorites")) if (((JSONObject) f).getIntValue("uid") == 1) l.add(((JSONObject) f).getIntValue("id"));
        return l;
    }

    /**
     * Idling before lets queued layout finish so the view can be clicked; idling after runs
     * whatever the click handler posted.
     */
    static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The confirm dialog is found by its "DF_Base" tag and its title is checked before txt_right
     * is pressed; the wait ends when the fragment has been removed.
     */
    static void confirm(final MyCollectActivity a) {
        final DF_Base df = (DF_Base) a.getSupportFragmentManager().findFragmentByTag("DF_Base");
        assertEquals("收藏", ((TextView) df.getView().findViewById(R.id.txt_title)).getText().toString());
        click(df.getView().findViewById(R.id.txt_right));
        TestSupport.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("DF_Base") == null);
    }

    @Test
    public void favouritesEditAndDelete() {
        final MyCollectActivity a = open();
        assertEquals("我的收藏", a.getSupportActionBar().getTitle());
        assertEquals(3, rows(a));
        assertEquals(View.GONE, a.findViewById(R.id.layout_edit).getVisibility());
        // Outside edit mode the row checks stay invisible (taking space but not shown), and the
        // edit bar is gone.
        assertEquals(View.INVISIBLE, row(a, 0).findViewById(R.id.check).getVisibility());

        // Row 1 opens goods detail, and the id it passes (6) comes from that row's data.
        click(row(a, 1));
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_GoodsDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(6, detail.getIntExtra(IntentUtil.KEY_ID, 0));

        shadowOf(a).clickMenuItem(R.id.action_edit);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_edit).getVisibility());
        assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.check).getVisibility());
        click(row(a, 1).findViewById(R.id.check));
        assertTrue(row(a, 1).findViewById(R.id.check).isSelected());
        click(a.findViewById(R.id.txt_del));
        confirm(a);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        // After deletion the screen reloads; the wait is needed because the server call and the
        // reload are asynchronous.
        TestSupport.waitFor(() -> rows(a) == 2);
        assertEquals("[1, 16]", favourites().toString());
        // Selection is not carried over the reload, so the row now at index 1 starts unchecked.
        assertFalse(row(a, 1).findViewById(R.id.check).isSelected());

        // The select-all check shares the row checks' id, so it is looked up inside layout_edit to
        // avoid finding a row's check.
        View all = a.findViewById(R.id.layout_edit).findViewById(R.id.check);
        click(all);
        assertTrue(row(a, 0).findViewById(R.id.check).isSelected() && row(a, 1).findViewById(R.id.check).isSelected());
        click(a.findViewById(R.id.txt_del));
        confirm(a);
        TestSupport.waitFor(() -> favourites().isEmpty());
        // Settling gives the list time to refresh after the server empties, so rows() reaches 0
        // with only the two extra positions left.
        TestSupport.settle(200);
        assertEquals(0, rows(a));

        // The edit menu item toggles, so a second press hides the edit bar again.
        shadowOf(a).clickMenuItem(R.id.action_edit);
        assertEquals(View.GONE, a.findViewById(R.id.layout_edit).getVisibility());
    }

    @Test
    public void favouritePagesAndEmptyDelete() {
        JSONArray fav = StubServer.db().getJSONArray("favorites");
        fav.clear();
        // The stored favourites are replaced with 23 entries for uid 1, more than one page of 20.
        for (int id = 1; id <= 23; id++) fav.add(JSONObject.parseObject("{\"uid\":1,\"id\":" + id + "}"));
        final MyCollectActivity a = open();
        assertEquals(20, rows(a));
        // Scrolling to the last adapter position triggers the next page load, which brings in the
        // remaining 3.
        list(a).scrollToPosition(list(a).getAdapter().getItemCount() - 1);
        TestSupport.waitFor(() -> rows(a) == 23);
        // A second scroll must not load again: a page shorter than 20 ends paging, and the settle
        // gives any stray load time to show.
        list(a).scrollToPosition(list(a).getAdapter().getItemCount() - 1);
        TestSupport.settle(300);
        assertEquals(23, rows(a));

        shadowOf(a).clickMenuItem(R.id.action_edit);
        // With nothing selected, pressing delete opens no confirm dialog and the server keeps all
        // 23 entries.
        click(a.findViewById(R.id.txt_del));
        assertNull(a.getSupportFragmentManager().findFragmentByTag("DF_Base"));
        assertEquals(23, favourites().size());
    }
}
