/*
 * Exercises the merchant's own screens under Robolectric against the stub server, logged in by
 * loginAs(2, 1): shop details with location and pictures, the goods list with take-down, put-back
 * and delete, shop categories, and the goods editor for existing and new goods. Screen helpers
 * come from ShopPageJobsTest and TestSupport, and rec reads stub database rows so assertions check
 * what the server stored as well as what the screen shows. Robolectric only records activities
 * started for a result, so tests build each target from the captured intent and hand its result
 * back with receiveResult.
 */
package com.cn.altetix.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.location.*;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.alibaba.fastjson.*;
import com.cn.altetix.R;
import com.cn.altetix.ui.login.LoginActivity;
import com.list.bean.Category;
import com.oss.upload.Activity_pic_upload;
import com.pelvonex.common.utils.IntentUtil;
import com.utils.CategoryManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.util.*;

import stub.StubServer;

import com.app.TestSupport;

import static com.app.TestSupport.*;
import static com.cn.altetix.ui.shop.ShopPageJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The merchant's shop details, goods and shop categories, and the goods editor. */
@RunWith(RobolectricTestRunner.class)
public class MerchantGoodsJobsTest {

	@Before
	public void setUp() throws Exception {
		server();
		loginAs(2, 1);
	}

	static JSONObject rec(String table, int id) {
		// Returns the first row with a matching id, or null, which the category test uses to prove
		// a delete; the row is the one the stub holds, so waitFor checks on it see later server
		// writes.
		return (JSONObject) StubServer.db().getJSONArray(table).stream().filter(x -> ((JSONObject) x).getIntValue("id") == id).findFirst().orElse(null);
	}

	/** A bound button: ButterKnife takes the next tap once the main looper has run. */
	static void tap(View v) {
		// Without the idle, a second tap right after this one would be dropped, as in the
		// edit-then-act sequences below.
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	static void type(View v, int id, String s) {
		((EditText) v.findViewById(id)).setText(s);
	}

	/** Answers the upload screen started last with these URLs. */
	static void answer(Activity a, int type, String... urls) {
		// The last start-for-result must carry type as both its request code and its KEY_type
		// extra; the result reuses type as its code and sends the URLs as the "data" string list.
		IntentForResult up = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(type + " " + type, up.requestCode + " " + up.intent.getIntExtra("KEY_type", 0));
		shadowOf(a).receiveResult(up.intent, type, new Intent().putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(urls))));
	}

	@Test
	@Config(shadows = TestSupport.FixedGeocoder.class)
	public void myShopDetailsLocationAndPictures() throws Exception {
		// Latitude 31.23 is what the save stores as lat; the FixedGeocoder shadow turns this fix
		// into ADDRESS when img_loc is clicked.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
		Location fix = new Location("gps");
		fix.setLatitude(31.23);
		shadowOf(lm).setProviderEnabled("gps", true);
		shadowOf(lm).setLastKnownLocation("gps", fix);

		Activity_shopinfo a = open(Activity_shopinfo.class, null);
		View root = a.getWindow().getDecorView();
		// The edits start only once the server's record has filled the form.
		waitFor(() -> text(root, R.id.edt_shop_name).equals("李记优品小店"));
		type(root, R.id.edt_shop_name, "李记精品店");
		type(root, R.id.edt_shop_call, "021-63219999");
		type(root, R.id.edt_shop_info, "正品保障");
		click(a, R.id.img_loc);
		waitFor(() -> text(root, R.id.edt_shop_addr).equals(TestSupport.FixedGeocoder.ADDRESS));
		shadowOf(a).clickMenuItem(R.id.action_save);
		// rec gives the stub's live row, so this wait sees the save land.
		JSONObject shop = rec("shops", 1);
		waitFor(() -> "李记精品店".equals(shop.getString("name")));
		assertEquals(TestSupport.FixedGeocoder.ADDRESS + " 021-63219999 正品保障 31.23", shop.getString("addr") + " " + shop.getString("tel") + " " + shop.getString("desc") + " " + shop.getString("lat"));

		ViewPager pager = (ViewPager) ((ViewGroup) a.findViewById(R.id.mLoopViewPagerLayout)).getChildAt(0);
		laid(pager).getChildAt(0).performClick();
		IntentForResult up = shadowOf(a).getNextStartedActivityForResult();
		// Shop pictures use 5 as both request code and KEY_type; the upload screen offers four
		// pictures, and the first is checked and uploaded.
		assertEquals("5 5", up.requestCode + " " + up.intent.getIntExtra("KEY_type", 0));
		Activity_pic_upload u = open(Activity_pic_upload.class, up.intent);
		RecyclerView pics = u.findViewById(R.id.recycler);
		waitFor(() -> pics.getAdapter().getItemCount() == 4);
		laid(pics).getChildAt(0).findViewById(R.id.check).performClick();
		click(u, R.id.txt_upload);
		waitFor(u::isFinishing);
		// Only the result code comes back, with no data; the pager then shows two pages and the
		// stored pic field holds two comma-separated entries.
		shadowOf(a).receiveResult(up.intent, shadowOf(u).getResultCode(), null);
		waitFor(() -> pager.getAdapter().getCount() == 2);
		assertEquals(2, shop.getString("pic").split(",").length);

		loginAs(0, 0); // logged out: the login screen opens, the server refuses
		type(root, R.id.edt_shop_name, "别人的店");
		shadowOf(a).clickMenuItem(R.id.action_save);
		// Logged out, saving starts the login screen, and 300 ms later the stored name is still
		// the one saved earlier.
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		settle(300);
		assertEquals("李记精品店", shop.getString("name"));
	}

	private Activity_Manage_goods manage() {
		Activity_Manage_goods a = open(Activity_Manage_goods.class, null);
		// rows leaves out the wrapper's header and trailing entries, so 13 counts goods only.
		waitFor(() -> rows(a.findViewById(R.id.list)) == 13);
		return a;
	}

	private static void confirm(Activity_Manage_goods a, String tag, String info) {
		View df = dialog(a, tag);
		if (info != null) assertEquals(info, text(df, R.id.txt_info));
		click(df, R.id.txt_right);
	}

	static String del(int id) {
		// A string so several flags join into one assertion; by the checks below, 2 follows a
		// take-down, 0 a put-back and 1 a delete.
		return "" + rec("goods", id).getIntValue("is_del");
	}

	@Test
	public void takeDownPutBackAndDeleteGoods() {
		Activity_Manage_goods a = manage();
		RecyclerView list = a.findViewById(R.id.list);
		TextView add = a.findViewById(R.id.txt_add), edit = a.findViewById(R.id.txt_edit);
		// Edit mode relabels txt_add; tapping it with nothing checked only toasts.
		tap(edit);
		assertEquals("下架", add.getText().toString());
		tap(add);
		assertEquals("请选择商品", toast());
		click(row(list, 0), R.id.check);
		click(row(list, 1), R.id.check);
		tap(add);
		confirm(a, "goods_manage", "商品下架");
		waitFor(() -> rows(list) == 11);
		assertEquals("22添加", del(26) + del(25) + add.getText());

		click(a, R.id.tab_center);
		waitFor(() -> rows(list) == 2);
		assertEquals(1, list.getItemDecorationCount());
		// On the taken-down tab the first tap enters edit mode; row 1 is then put back on sale,
		// and the remaining row is deleted through txt_edit.
		tap(add);
		click(row(list, 1), R.id.check);
		tap(add);
		confirm(a, "goods_manage", "商品上架");
		waitFor(() -> rows(list) == 1);
		tap(edit);
		click(row(list, 0), R.id.check);
		tap(edit);
		confirm(a, "goods_manage", "商品删除");
		waitFor(() -> rows(list) == 0);
		// Goods 25 was the one put back (0) and goods 26 the one deleted (1).
		assertEquals("01管理", del(25) + del(26) + edit.getText());
	}

	@Test
	public void addRenameAndDeleteShopCategories() {
		Activity_Manage_goods a = manage();
		RecyclerView list = a.findViewById(R.id.list);
		TextView edit = a.findViewById(R.id.txt_edit);
		click(a, R.id.tab_right);
		waitFor(() -> rows(list) == 3);
		tap(a.findViewById(R.id.txt_add));
		View df = dialog(a, "DF_Base_cate");
		click(df, R.id.txt_right);
		assertEquals("请输入分类名称", toast());
		type(df, R.id.edt_info, "秋冬上新");
		click(df, R.id.txt_right);
		waitFor(() -> rows(list) == 4);

		tap(edit);
		// In edit mode, tapping a category's text reopens the name dialog filled with its current
		// name.
		click(row(list, 3), R.id.txt);
		df = dialog(a, "DF_Base_cate");
		assertEquals("秋冬上新", text(df, R.id.edt_info));
		type(df, R.id.edt_info, "秋冬新款");
		click(df, R.id.txt_right);
		waitFor(() -> text(row(list, 3), R.id.txt).equals("秋冬新款"));

		// Rows 0 and 3 are deleted together; row 0 is category 101, and the check boxes hide again
		// afterwards.
		click(row(list, 0), R.id.txt_check);
		click(row(list, 3), R.id.txt_check);
		tap(edit);
		confirm(a, "DF_Base_cate", null);
		waitFor(() -> rows(list) == 2);
		assertNull(rec("shop_cats", 101));
		assertEquals("管理", edit.getText().toString());
		assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.txt_check).getVisibility());
	}

	/** The editor's section with this title. */
	static View section(Activity a, String title) {
		LinearLayout form = a.findViewById(R.id.layout_goods);
		// Only direct children of layout_goods are searched; null means no such section yet, which
		// editor waits through while the form is built.
		for (int i = 0; i < form.getChildCount(); i++) {
			View t = form.getChildAt(i).findViewById(R.id.info_text);
			if (t != null && title.equals(((TextView) t).getText().toString())) return form.getChildAt(i);
		}
		return null;
	}

	static RecyclerView inner(Activity a, String title) {
		return section(a, title).findViewById(R.id.recyclerview_inner);
	}

	/** The editor's first product row. */
	static View product(Activity a) {
		// Index 8 ties this to the form's order: a section added or moved ahead of the product row
		// breaks the lookup.
		return ((LinearLayout) a.findViewById(R.id.layout_goods)).getChildAt(8);
	}

	static Activity_Goods_Modify editor(Intent intent) {
		new CategoryManager(RuntimeEnvironment.getApplication(), JSON.parseArray(StubServer.db().getString("categories"), Category.class));
		Activity_Goods_Modify e = open(Activity_Goods_Modify.class, intent);
		// Ready once the category section exists and its inner list shows three entries.
		waitFor(() -> section(e, "商品分类") != null && inner(e, "商品分类").getAdapter().getItemCount() == 3);
		return e;
	}

	@Test
	public void editGoodsAndAddNewGoods() {
		Activity_Manage_goods m = manage();
		row(m.findViewById(R.id.list), 0).performClick();
		IntentForResult toEdit = shadowOf(m).getNextStartedActivityForResult();
		Activity_Goods_Modify e = editor(toEdit.intent);
		View root = e.getWindow().getDecorView();
		assertEquals("武夷大红袍", text(root, R.id.edt_name));
		type(root, R.id.edt_name, "武夷山大红袍");
		type(section(e, "商品服务"), R.id.edt_goods_content, "包邮");
		type(product(e), R.id.edt_goods_prce, "99.5");
		click(section(e, "系统分类"), R.id.layout_title);
		IntentForResult toPick = shadowOf(e).getNextStartedActivityForResult();
		Activity_select_cate_one one = open(Activity_select_cate_one.class, toPick.intent);
		RecyclerView tops = one.findViewById(R.id.list);
		// Done with nothing chosen only toasts; top row 0 opens a sub-level picker, answered with
		// code 6 and id 11, and checking row 1 then replaces that choice, so done returns ids "2".
		shadowOf(one).clickMenuItem(R.id.action_done);
		assertEquals("请选择分类", toast());
		row(tops, 0).performClick(); // 服装, then its T恤
		shadowOf(one).receiveResult(shadowOf(one).getNextStartedActivityForResult().intent, 6, new Intent().putExtra("id", 11));
		click(row(tops, 1), R.id.check); // 鞋靴 instead
		shadowOf(one).clickMenuItem(R.id.action_done);
		assertEquals("2", shadowOf(one).getResultIntent().getStringExtra("ids"));
		shadowOf(e).receiveResult(toPick.intent, 5, shadowOf(one).getResultIntent());
		assertEquals("鞋靴", text(laid(inner(e, "系统分类")), R.id.txt));
		shadowOf(e).clickMenuItem(R.id.action_save);
		waitFor(e::isFinishing);
		// Saving finishes the editor with result code 2; the stored category array keeps 103 ahead
		// of the picked id 2.
		assertEquals("保存成功 2", toast() + " " + shadowOf(e).getResultCode());
		JSONObject g = rec("goods", 26);
		assertEquals("武夷山大红袍 包邮 99.5 [103,2]", g.getString("name") + " " + g.getString("service") + " "
				+ g.getJSONArray("products").getJSONObject(0).getDoubleValue("sell_price") + " " + g.getJSONArray("category"));

		tap(m.findViewById(R.id.txt_add));
		IntentForResult toAdd = shadowOf(m).getNextStartedActivityForResult();
		Activity_Goods_Modify n = editor(toAdd.intent);
		type(n.getWindow().getDecorView(), R.id.edt_name, "手工绿茶");
		type(product(n), R.id.edt_goods_type, "规格:500g");
		type(product(n), R.id.edt_goods_count, "30");
		type(product(n), R.id.edt_goods_prce, "66");
		String img = StubServer.baseUrl() + "/img/";
		laid(inner(n, "商品轮播图片")).getChildAt(0).performClick();
		// Each image list is answered with its own request code: 3 with two URLs, 4 for the cover
		// and 6 for the description list.
		answer(n, 3, img + "a.png", img + "b.png");
		click(section(n, "商品封面图"), R.id.img_goods_logo);
		answer(n, 4, img + "c.png");
		laid(inner(n, "商品描述图片")).getChildAt(0).performClick();
		answer(n, 6, img + "d.png");
		shadowOf(n).clickMenuItem(R.id.action_save);
		waitFor(n::isFinishing);
		// The new goods gets id 27, with c.png as img, two carousel entries, d.png in desc_pic and
		// the product row's 66 as sell_price.
		g = rec("goods", 27);
		assertEquals("手工绿茶 " + img + "c.png 2 [\"" + img + "d.png\"] 66.0", g.getString("name") + " " + g.getString("img") + " "
				+ g.getJSONArray("imgs").size() + " " + g.getJSONArray("desc_pic") + " " + g.getDoubleValue("sell_price"));
		// Result code 2 makes the list reload to 14 rows with the new goods first.
		shadowOf(m).receiveResult(toAdd.intent, 2, null);
		waitFor(() -> rows(m.findViewById(R.id.list)) == 14);
		assertEquals("手工绿茶", text(row(m.findViewById(R.id.list), 0), R.id.name_tv));
	}

	@Test
	public void uploadedGoodsSendOnlyTheirName() throws Exception {
		// original_id marks goods 25 as uploaded, so the editor toasts that only the name may
		// change.
		rec("goods", 25).put("original_id", 22);
		Activity_Goods_Modify e = editor(new Intent().putExtra(IntentUtil.KEY_ID, 25));
		assertEquals("此商品是上传商品，只可修改商品名", toast());
		// The request's parameters come from the private manageModifygoods field by reflection;
		// the TreeSet sorts the keys so the check ignores map order.
		java.lang.reflect.Field form = Activity_Goods_Modify.class.getDeclaredField("manageModifygoods");
		form.setAccessible(true);
		assertEquals("[appkey, id, name, uid]", new TreeSet<>(((Manage_modifygoods) form.get(e)).getReferInfo().getParams().keySet()).toString());
	}
}
