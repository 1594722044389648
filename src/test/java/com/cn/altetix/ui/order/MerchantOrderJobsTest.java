/*
 * Checks the merchant side of orders, logged in as user 2. list() opens Activity_Order_shop and
 * switches tab, and detail() presses the ship button on a row to open that order's detail screen.
 * The tests chain these helpers to check row and detail texts, and to ship an order through
 * Activity_order_express. They then log in as buyer 1 to see the tracking step. They also check
 * that the merchant cannot chat with himself, and tabulate the labels and buttons
 * OrderStatus_orderShop gives each status triple. Stored orders are read and changed directly
 * through StubServer.db(), so assertions cover both the screen and the data.
 */
package com.cn.altetix.ui.order;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.cn.altetix.R;
import com.cn.altetix.ui.order.util.OrderStatus_orderShop;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.list.bean.Bean_Order;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import stub.StubServer;

import static com.app.TestSupport.*;
import static com.cn.altetix.ui.shop.ShopPageJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The merchant's orders: list, detail, shipping, the buyer's tracking, chat, and the order states. */
@RunWith(RobolectricTestRunner.class)
public class MerchantOrderJobsTest {

	@Before
	public void setUp() throws Exception {
		server();
		loginAs(2, 1);
	}

	/** The button with this label under v, or null. */
	static TextView button(View v, String label) {
		// Depth-first search: a TextView leaf matches only when its whole text equals label, and
		// the first match in child order wins; a ViewGroup that is not a TextView recurses into
		// each child.
		if (v instanceof TextView) return label.equals(((TextView) v).getText().toString()) ? (TextView) v : null;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = button(((ViewGroup) v).getChildAt(i), label);
			if (t != null) return t;
		}
		return null;
	}

	static JSONObject order(int id) {
		// findFirst().get() throws when no order has this id, so a wrong id fails the test at
		// once.
		return (JSONObject) StubServer.db().getJSONArray("orders").stream().filter(x -> ((JSONObject) x).getIntValue("id") == id).findFirst().get();
	}

	/** The merchant's order list as MineFragment opens it, then on this tab. */
	private Activity_Order_shop list(int tab, int count) {
		Activity_Order_shop a = open(Activity_Order_shop.class, new Intent().putExtra("CurrentItem", 0));
		// Waiting for the five rows of the first tab before switching means the later count comes
		// from the selected tab's load, not from the first one.
		waitFor(() -> rows(a.findViewById(R.id.list)) == 5);
		((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(tab).select();
		waitFor(() -> rows(a.findViewById(R.id.list)) == count);
		return a;
	}

	/** Ships row i from the list: opens its detail. */
	private Activity_Order_detail_shop detail(Activity_Order_shop a, int i) {
		button(row(a.findViewById(R.id.list), i), "去发货").performClick();
		Activity_Order_detail_shop d = open(Activity_Order_detail_shop.class, shadowOf(a).getNextStartedActivity());
		waitFor(() -> rows(d.findViewById(R.id.list)) == 5);
		return d;
	}

	@Test
	public void ordersByTabAndDetail() {
		Activity_Order_shop a = list(0, 5);
		RecyclerView list = a.findViewById(R.id.list);
		// Three cells from rows 0, 1 and 4 are joined into one string so a single assertion checks
		// them all.
		assertEquals("待支付 买家：张三 已完成", text(row(list, 0), R.id.txt_status) + " " + text(row(list, 1), R.id.txt_name) + " " + text(row(list, 4), R.id.txt_status));
		((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(2).select();
		waitFor(() -> rows(list) == 2);
		// getRootView reaches the whole detail window, so the order fields outside the list rows
		// can be found from any row.
		View v = row(detail(a, 1).findViewById(R.id.list), 0).getRootView();
		assertEquals(order(3).getString("order_no") + " 王小明", text(v, R.id.txt_orderno) + " " + text(v, R.id.txt_name));
		// Goods ¥269 plus shipping ¥10 gives the order total ¥279.
		assertEquals("1件 ¥269.0 ¥10.0 ¥279.0", text(v, R.id.txt_goods_count) + " " + text(v, R.id.txt_goods_money) + " "
				+ text(v, R.id.txt_free_shipping) + " " + text(v, R.id.txt_order_money));
	}

	@Test
	public void shipAnOrderAndTheBuyerTracksIt() {
		Activity_Order_detail_shop d = detail(list(2, 2), 1);
		button(d.findViewById(R.id.layout_orderos), "去发货").performClick();
		IntentForResult toShip = shadowOf(d).getNextStartedActivityForResult();
		// The express screen is started for a result with order id 3 and request code 1.
		assertEquals("3 1", toShip.intent.getIntExtra("id", 0) + " " + toShip.requestCode);
		Activity_order_express e = open(Activity_order_express.class, toShip.intent);
		click(e, R.id.txt_refer);
		// Submitting with both fields empty is refused with a toast and leaves the screen open.
		assertEquals("请输入快递公司", toast());
		ShadowLooper.idleMainLooper();
		((EditText) e.findViewById(R.id.edt_express_name)).setText("顺丰速运");
		((EditText) e.findViewById(R.id.edt_express_code)).setText("SF2000000003");
		click(e, R.id.txt_refer);
		waitFor(e::isFinishing);
		// The stored order 3 now has distribution_status 1.
		assertEquals("发货成功 1", toast() + " " + order(3).getIntValue("distribution_status"));
		// Robolectric does not return results by itself: the express screen's result code is
		// handed to the detail screen, which then reloads its five rows.
		shadowOf(d).receiveResult(toShip.intent, shadowOf(e).getResultCode(), null);
		waitFor(() -> rows(d.findViewById(R.id.list)) == 5);
		View v = row(d.findViewById(R.id.list), 0).getRootView();
		assertEquals("1件 ¥279.0", text(v, R.id.txt_goods_count) + " " + text(v, R.id.txt_order_money));
		// Once shipped, the order no longer offers the ship button.
		assertNull(button(d.findViewById(R.id.layout_orderos), "去发货"));

		// Switches to buyer 1. CurrentItem 3 opens the buyer's list on the tab where the shipped
		// order appears among two rows.
		loginAs(1, 0);
		Activity_Order mine = open(Activity_Order.class, new Intent().putExtra("CurrentItem", 3));
		RecyclerView list = mine.findViewById(R.id.list);
		waitFor(() -> rows(list) == 2);
		button(row(list, 0), "物流").performClick();
		RecyclerView steps = open(Activity_Logistics.class, shadowOf(mine).getNextStartedActivity()).findViewById(R.id.list);
		waitFor(() -> rows(steps) == 1);
		// The first tracking step names the courier typed in by the merchant above.
		assertTrue(text(row(steps, 0), R.id.txt).endsWith("顺丰速运已揽收您的快件"));
	}

	@Test
	public void contactTheBuyerButNeverOneself() {
		// Order 9 becomes an order of the logged-in merchant, user 2. The list shows it at row 1,
		// so its contact button must be refused.
		order(9).put("user_id", 2);
		Activity_Order_shop a = list(0, 5);
		RecyclerView list = a.findViewById(R.id.list);
		button(row(list, 1), "联系买家").performClick();
		assertEquals("不能和自己聊天", toast());
		assertNull(shadowOf(a).getNextStartedActivity());
		button(row(list, 0), "联系买家").performClick();
		Intent chat = shadowOf(a).getNextStartedActivity();
		// The chat is opened with "u_" plus the buyer's user id 1.
		assertEquals("u_1", chat.getStringExtra("userId"));
		assertEquals("买家小王", open(ChatActivity.class, chat).getSupportActionBar().getTitle().toString());
	}

	@Test
	public void orderStatesGiveLabelAndButtons() {
		// The activity only serves as a context for the status helper; no intent is needed.
		Activity_order_express host = open(Activity_order_express.class, null);
		Bean_Order o = new Bean_Order();
		// status, pay_status, distribution_status -> label, and the ship button for ORDER_4
		for (String c : "100待支付 110已支付 120已退款 210待发货+ 211已发货 220已退款 221已发货 310已取消 320已退款 511已完成 :10未知 410生成订单".split(" ")) {
			// Each code's first three characters are digits for status, pay_status and
			// distribution_status, via charAt - '0'. ':' - '0' is 10, so ":10" tests status 10.
			// For example, "210待发货+" is status 2, pay 1, distribution 0.
			OrderStatus_orderShop s = new OrderStatus_orderShop(host, null).setBeanOrder(o).setStatus(c.charAt(0) - '0', c.charAt(1) - '0', c.charAt(2) - '0');
			View bar = s.orderOption();
			assertTrue(button(bar, "联系买家") != null);
			// The rest of the code string is the expected label, with "+" appended when the ship
			// button is present.
			assertEquals(c.substring(3), s.orderStatus() + (button(bar, "去发货") != null ? "+" : ""));
		}
	}
}
