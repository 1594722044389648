/*
 * Exercises DBManagerShoppingCar as user 7, with three products from two sellers. It follows
 * allCountGoods and allGoodsMoney as rows are unchecked and recounted, and checks the totals
 * broadcast to a CartReceiver. setUp clears the static instance so each test gets a manager built
 * with the current app and uid. Switching the uid to 8 at the end shows that queries and totals
 * see only the current user's rows.
 */
package com.melvonix;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

import com.app.MyApplication;
import com.cn.altetix.bean.Bean_product;
import com.cn.altetix.ui.shop.Bean_GroupCart;
import com.utils.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The cart table (created by DBhelper): totals count only the current user's checked rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBManagerShoppingCarTest {

    private Application app;
    private DBManagerShoppingCar cart;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SharePreferenceUtil.mContext = app;
        MyApplication.setUid(7);
        // Without clearing the singleton, getInstance would hand back a manager left over from an
        // earlier test.
        DBManagerShoppingCar.instance = null;
        cart = DBManagerShoppingCar.getInstance(app);
    }

    private static Bean_product product(int id, int seller, float price, int count) {
        Bean_product p = new Bean_product();
        p.setId(id);
        p.setGoods_id(id * 100);
        p.setUid(seller);
        p.setName("商品" + id);
        p.setSell_price(price);
        p.setSpecStr("颜色:红\t");
        p.setCount(count);
        return p;
    }

    @Test
    public void totalsFollowChecksCountsAndUser() {
        final double[] received = new double[2];
        app.registerReceiver(new CartReceiver() {
            @Override
            public void shoppingCartListener(int allCount, double allMoney) {
                received[0] = allCount;
                received[1] = allMoney;
            }
        }, new IntentFilter(CartReceiver.ACTION_ShoppingCartReceiver));

        cart.addGoods(product(1, 10, 9.5f, 2), false);
        cart.addGoods(product(2, 10, 3.3f, 1), false);
        // Worked totals: 2×9.5 + 1×3.3 + 3×1.1 = 19 + 3.3 + 3.3 = 25.6 and 2+1+3 = 6 items. All
        // three rows count, whichever boolean they were added with.
        cart.addGoods(product(3, 20, 1.1f, 3), true);
        // The broadcast reaches the receiver only when the main looper runs, so received stays
        // zero until this idle.
        ShadowLooper.idleMainLooper();
        assertEquals(6, cart.allCountGoods);
        assertEquals(25.6, cart.allGoodsMoney, 0.001);
        assertEquals(6, received[0], 0);
        assertEquals(25.6, received[1], 0.001);

        // Unchecking product 2 takes away 1 item and 3.3: 5 items, 22.3.
        cart.updateGoodsCheck(2, false);
        assertEquals(5, cart.allCountGoods);
        assertEquals(22.3, cart.allGoodsMoney, 0.001);

        cart.updateGoodsCount(1, 4);
        // Product 1 now counts 4, and unchecking seller 20 drops product 3, leaving 4 items at
        // 4×9.5 = 38.0.
        cart.updateStoreGoodsCheck(20, false);
        assertEquals(4, cart.allCountGoods);
        assertEquals(38.0, cart.allGoodsMoney, 0.001);

        // false yields only seller 10's group, holding just its checked row, while true yields
        // both sellers' groups.
        List<Bean_GroupCart> checked = cart.queryAllGroup(false);
        assertEquals(1, checked.size());
        assertEquals(1, checked.get(0).getListData().size());
        assertEquals(2, cart.queryAllGroup(true).size());
        assertEquals(4, cart.queryId(1).getCount());

        MyApplication.setUid(8);
        // With uid 8 none of user 7's rows come back, and the totals read 0 with no further update
        // call.
        assertTrue(cart.queryAll().isEmpty());
        assertEquals(0, cart.allCountGoods);
        assertEquals(0.0, cart.allGoodsMoney, 0);
    }
}
