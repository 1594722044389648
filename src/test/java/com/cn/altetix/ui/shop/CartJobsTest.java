/*
 * Fills the shopping-cart database directly through DBManagerShoppingCar, then opens the main
 * screen's fourth tab and follows the total through every change. The checks cover ticking rows,
 * shops and everything, changing a count with the buttons or by typing, deleting rows and checking
 * out. product builds a cart item from the stub's seeded goods, row scrolls a list until the row
 * is bound, and tap waits briefly after each click for the total's broadcast. The screen qualifier
 * makes the screen tall enough for the rows.
 */
package com.cn.altetix.ui.shop;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.TestSupport;
import com.cn.altetix.R;
import com.cn.altetix.bean.Bean_product;
import com.cn.altetix.ui.MainActivity;
import com.cn.altetix.ui.order.Activity_Order_Ok;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.melvonix.DBManagerShoppingCar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

import static com.app.TestSupport.settle;
import static com.app.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class CartJobsTest {

    @Before
    public void setUp() {
        TestSupport.server();
        // Clears the static instance field before each test, so the test does not start from a
        // cart manager kept by an earlier one.
        DBManagerShoppingCar.instance = null;
    }

    /** A seeded product as the goods detail's spec popup hands it on. */
    public static Bean_product product(int goodsId, int index, int count) {
        // Goods are looked up by index goodsId - 1, so goods 19 reads index 18 of the seeded
        // array.
        JSONObject g = StubServer.db().getJSONArray("goods").getJSONObject(goodsId - 1);
        Bean_product p = g.getJSONArray("products").getObject(index, Bean_product.class);
        p.setUid(g.getIntValue("uid"));
        p.setBrand_name(g.getString("brand_name"));
        p.setCount(count);
        // The spec text is left empty, as no spec was picked.
        p.setSpecStr("");
        return p;
    }

    /** Row `i` of a list (an LRecyclerView's rows start after its refresh header). */
    public static View row(RecyclerView list, int i) {
        // Plain inner lists use the index as given; the shop list's rows start one place later
        // because of its header.
        int at = list.getAdapter() instanceof LRecyclerViewAdapter ? i + 1 : i;
        list.scrollToPosition(at);
        settle(30);
        // The scroll and settle let the holder be bound; without them the holder lookup returns
        // null.
        return list.findViewHolderForAdapterPosition(at).itemView;
    }

    /** Taps and lets the cart's total broadcast land. */
    public static void tap(View v) {
        v.performClick();
        settle(30);
    }

    @Test
    public void cartGroupsByShopAndTotalsFollowEveryChange() {
        DBManagerShoppingCar cart = DBManagerShoppingCar.getInstance(RuntimeEnvironment.getApplication());
        // Goods 2 goes into the cart while user 3 is logged in. The two groups and the totals
        // below hold only user 1's three products.
        TestSupport.loginAs(3, 0);
        cart.addGoods(product(2, 0, 1), false);
        TestSupport.loginAs(1, 0);
        cart.addGoods(product(1, 0, 2), false);
        cart.addGoods(product(5, 0, 1), false);
        cart.addGoods(product(19, 0, 1), false);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(3).select();
        settle(1200);
        View root = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof ShopFragment) root = f.getView();
        RecyclerView groups = root.findViewById(R.id.list);
        TextView totalView = root.findViewById(R.id.total_money_tv);
        java.util.function.Supplier<String> total = () -> totalView.getText().toString();
        View allBox = root.findViewById(R.id.all_select_checkbox);
        assertEquals("优衣坊", ((TextView) row(groups, 0).findViewById(R.id.info_text)).getText().toString());
        View shop2 = row(groups, 1);
        RecyclerView items2 = shop2.findViewById(R.id.recyclerview_inner);
        assertEquals(2, items2.getAdapter().getItemCount());
        // 366 = 2 × 59 for goods 1 in the first shop, plus 199 for the second shop's two rows.
        assertEquals("366.0", total.get());

        // Unticking the 49 row leaves 317. Ticking the shop's box ticks both of its rows (366), a
        // second tap unticks them (118), and the select-all box brings back 366.
        tap(row(items2, 1).findViewById(R.id.box_goods));
        assertEquals("317.0", total.get());
        tap(shop2.findViewById(R.id.box_goods));
        assertEquals("366.0", total.get());
        tap(shop2.findViewById(R.id.box_goods));
        assertEquals("118.0", total.get());
        tap(allBox);
        assertEquals("366.0", total.get());

        View line = row((RecyclerView) row(groups, 0).findViewById(R.id.recyclerview_inner), 0);
        EditText count = line.findViewById(R.id.txt_goodscount);
        // Adding one makes the count 3: 366 + 59 = 425, and the price line shows 3 × 59 = 177.
        tap(line.findViewById(R.id.txt_add));
        assertEquals("425.0", total.get());
        assertEquals("¥59.0/件\n小计：¥177.0", ((TextView) line.findViewById(R.id.txt_goodsprice)).getText().toString());
        // Three taps go 3 → 2 → 1 and the third tap leaves it at 1, so the count does not drop
        // below 1: 425 − 2 × 59 = 307.
        for (int i = 0; i < 3; i++) tap(line.findViewById(R.id.txt_sub));
        assertEquals("1", count.getText().toString());
        assertEquals("307.0", total.get());
        // Typing 4 updates the total with no tap, to 307 + 3 × 59 = 484, and stores the count in
        // the database.
        count.setText("4");
        settle(30);
        assertEquals("484.0", total.get());
        assertEquals(4, cart.queryId(product(1, 0, 1).getId()).getCount());

        // Deleting the 49 row removes it from the list and from the database: 484 − 49 = 435.
        tap(row(items2, 1).findViewById(R.id.img_goods_del));
        assertEquals(1, items2.getAdapter().getItemCount());
        assertNull(cart.queryId(product(19, 0, 1).getId()));
        assertEquals("435.0", total.get());
        // the first shop's only row goes, and its group with it
        tap(row((RecyclerView) row(groups, 0).findViewById(R.id.recyclerview_inner), 0).findViewById(R.id.img_goods_del));
        // 435 − 4 × 59 = 199, the second shop's remaining row.
        assertEquals("199.0", total.get());

        tap(allBox);
        assertEquals("0.0", total.get());
        // one group of one row is drawn (the list's refresh header and footer aside)
        assertEquals("3 1", groups.getAdapter().getItemCount() + " "
                + ((RecyclerView) row(groups, 0).findViewById(R.id.recyclerview_inner)).getAdapter().getItemCount());
        tap(root.findViewById(R.id.balance));
        // With nothing ticked, checkout shows a toast and starts no activity.
        assertEquals("请选择购买的商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        tap(allBox);
        tap(root.findViewById(R.id.balance));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Order_Ok.class.getName(), next.getComponent().getClassName());
        // Checkout from the cart marks the order screen with INTENT_Cart.
        assertEquals(Activity_Order_Ok.INTENT_Cart, next.getIntExtra(Activity_Order_Ok.INTENT_TYPE, 0));
    }
}
