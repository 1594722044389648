/*
 * Tests a shop's public page as user 1: its goods by tab, search and page, following the shop, its
 * QR dialog and its category screen. It also holds the static screen helpers that
 * MerchantGoodsJobsTest imports, which lay views out at a fixed size, map list rows through the
 * LRecyclerViewAdapter wrapper and find dialogs by fragment tag.
 */
package com.cn.altetix.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.*;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.alibaba.fastjson.*;
import com.cn.altetix.R;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.pelvonex.common.utils.IntentUtil;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import stub.StubServer;

import static com.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A shop's page: goods by tab, search and page; following it; its QR dialog; its categories. */
@RunWith(RobolectricTestRunner.class)
public class ShopPageJobsTest {

	@Before
	public void setUp() throws Exception {
		server();
		loginAs(1, 0);
	}

	public static <T extends Activity> T open(Class<T> c, Intent i) {
		// setClass points the intent at c while keeping its extras; a null intent passes through,
		// and setup takes the activity through create, start and resume to visible.
		return Robolectric.buildActivity(c, i == null ? null : i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
	}

	public static int rows(RecyclerView list) {
		LRecyclerViewAdapter a = (LRecyclerViewAdapter) list.getAdapter();
		// The wrapper puts refresh and header views before the inner items and one entry after
		// them; subtracting inner item 0's wrapper position and that one entry leaves the inner
		// count, so 23 items with item 0 at position 2 give 20.
		return a.getItemCount() - a.getAdapterPosition(false, 0) - 1;
	}

	public static <V extends View> V laid(V v) {
		// A fixed 1080 by 6000 layout makes the RecyclerView bind enough rows for
		// findViewByPosition, which returns null for rows not laid out.
		v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 1080, 6000);
		return v;
	}

	/** Row i of the list's own adapter (after its refresh header and header views). */
	public static View row(RecyclerView list, int i) {
		return laid(list).getLayoutManager().findViewByPosition(((LRecyclerViewAdapter) list.getAdapter()).getAdapterPosition(false, i));
	}

	public static void click(View v, int id) {
		v.findViewById(id).performClick();
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static View dialog(FragmentActivity a, String tag) {
		// Idling first lets a just-committed dialog fragment attach; null means no fragment has
		// that tag.
		ShadowLooper.idleMainLooper();
		Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
		return f == null ? null : f.getView();
	}

	@Test
	public void shopPageShowsHeaderTabsSearchAndPages() {
		JSONArray goods = StubServer.db().getJSONArray("goods");
		// Twelve copies of goods index 4 with fresh ids make 25 goods, so the first page shows 20,
		// one scroll loads the last 5, and a further scroll adds nothing.
		for (int k = 0; k < 12; k++) goods.add(((JSONObject) goods.getJSONObject(4).clone()).fluentPut("id", goods.size() + 1));
		Activity_shop a = open(Activity_shop.class, new Intent().putExtra("id", 2));
		RecyclerView list = a.findViewById(R.id.list);
		waitFor(() -> rows(list) == 20 && text(laid(list), R.id.txt_shop_num).equals("在售商品25件"));
		assertEquals("李记优品小店", text(list, R.id.txt_shop_name));
		list.onScrolled(0, 10);
		waitFor(() -> rows(list) == 25);
		laid(list).onScrolled(0, 10);
		settle(200);
		assertEquals(25, rows(list));

		// Tab 3 filters to 17 goods, the search narrows them to one, and its click opens goods 9.
		click(a, R.id.txt_tabs_3);
		waitFor(() -> rows(list) == 17);
		((EditText) a.findViewById(R.id.search)).setText("跑步");
		click(a, R.id.txt_search);
		waitFor(() -> rows(list) == 1);
		assertEquals("透气跑步鞋", text(row(list, 0), R.id.name_tv));
		row(list, 0).performClick();
		assertEquals(9, shadowOf(a).getNextStartedActivity().getIntExtra(IntentUtil.KEY_ID, 0));

		RecyclerView none = open(Activity_shop.class, new Intent().putExtra("id", 99)).findViewById(R.id.list); // no such shop
		settle(500);
		// Count and name are joined, so this needs zero rows and no shop name for the unknown id
		// 99.
		assertEquals("0", rows(none) + text(none, R.id.txt_shop_name));
	}

	@Test
	public void followUnfollowAndShareTheShop() {
		Activity_shop a = open(Activity_shop.class, new Intent().putExtra("id", 2));
		RecyclerView list = a.findViewById(R.id.list);
		waitFor(() -> rows(list) > 0);
		View follow = laid(list).findViewById(R.id.txt_shop_attention);
		// The page starts followed; unfollowing through the DF_Basefavorite dialog empties
		// follows, and following again stores one record for user 1 and shop 2.
		waitFor(follow::isSelected);
		JSONArray follows = StubServer.db().getJSONArray("follows");
		follow.performClick();
		View df = dialog(a, "DF_Basefavorite");
		assertEquals("取消关注商家：李记优品小店\n", text(df, R.id.txt_info));
		click(df, R.id.txt_right);
		waitFor(() -> !follow.isSelected());
		assertEquals(0, follows.size());
		follow.performClick();
		click(dialog(a, "DF_Basefavorite"), R.id.txt_right);
		waitFor(follow::isSelected);
		assertEquals("关注成功", toast());
		assertEquals("[{\"uid\":1,\"id\":2}]", follows.toJSONString());

		loginAs(0, 0); // logged out: refused, the state stays
		follow.performClick();
		click(dialog(a, "DF_Basefavorite"), R.id.txt_right);
		// Logged out, the follow is refused with a toast and the button stays selected.
		waitFor(() -> "请先登录".equals(toast()));
		assertTrue(follow.isSelected());

		loginAs(1, 0);
		click(a, R.id.layout_shop_twocode);
		View qr = dialog(a, "DF_ewm");
		// The QR image's address is read from its image_helper_url tag.
		assertEquals(StubServer.baseUrl() + "/Public/qrcode/?act=2&uid=2", qr.findViewById(R.id.img).getTag(R.id.image_helper_url));
		click(qr, R.id.img_wechat);
		waitFor(() -> "分享成功".equals(toast()));
	}

	@Test
	public void shopCategoriesListTheirGoods() {
		Activity_shop a = open(Activity_shop.class, new Intent().putExtra("id", 2));
		click(a, R.id.layout_type);
		Activity_Cate_Shop cate = open(Activity_Cate_Shop.class, shadowOf(a).getNextStartedActivity());
		RecyclerView left = cate.findViewById(R.id.list_cate), right = cate.findViewById(R.id.list_cate_child);
		// The category screen starts with four categories on the left and 13 goods on the right.
		waitFor(() -> rows(left) == 4 && rows(right) == 13);
		assertEquals("特价专区", text(row(left, 2), R.id.txt));
		row(left, 2).performClick();
		waitFor(() -> rows(right) == 4);
		// another category, and back before it answers: only this one's goods
		row(left, 1).performClick();
		row(left, 2).performClick();
		settle(500);
		assertEquals(4, rows(right));
		assertEquals("¥269.0", text(row(right, 0), R.id.price_tv));
		row(right, 0).performClick();
		assertEquals(12, shadowOf(cate).getNextStartedActivity().getIntExtra(IntentUtil.KEY_ID, 0));

		Activity_shop noShop = open(Activity_shop.class, null);
		click(noShop, R.id.layout_type);
		// Without a shop id, layout_type opens Activity_Cate instead.
		assertEquals(Activity_Cate.class.getName(), shadowOf(noShop).getNextStartedActivity().getComponent().getClassName());
	}
}
