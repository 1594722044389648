/*
 * Stores two cart products through the cart database, binds one view holder first to row 0 and
 * then to row 1, and types a count into that holder's count field. It then checks that only the
 * product now shown takes the new count, both on the bean and in the cart table.
 * DBManagerShoppingCar.instance is cleared before getInstance, so the cart manager is built afresh
 * for this test's application.
 */
package com.cn.altetix.adapter;

import android.app.Application;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.bean.Bean_product;
import com.list.base.SuperViewHolder;
import com.melvonix.DBManagerShoppingCar;
import com.utils.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * A recycled cart row writes a typed count only into the item it shows now, in memory and in the
 * cart table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Adapter_Goods_CartTest {

    /**
     * Each product sells at 2 and is named from its id, so ids 1 and 2 stay separate rows in the
     * cart table.
     */
    private static Bean_product product(int id, int count) {
        Bean_product p = new Bean_product();
        p.setId(id);
        p.setName("商品" + id);
        p.setSell_price(2f);
        p.setCount(count);
        return p;
    }

    @Test
    public void recycledRowEditsOnlyItsItem() {
        Application app = RuntimeEnvironment.getApplication();
        SharePreferenceUtil.mContext = app;
        MyApplication.setUid(7);
        DBManagerShoppingCar.instance = null;
        DBManagerShoppingCar cart = DBManagerShoppingCar.getInstance(app);
        Bean_product a = product(1, 2), b = product(2, 5);
        cart.addGoods(a, false);
        cart.addGoods(b, false);

        Adapter_Goods_Cart adapter = new Adapter_Goods_Cart(app, new ArrayList<>(Arrays.asList(a, b)));
        SuperViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        // Binding position 0 and then position 1 on the same holder copies what recycling does:
        // the count field was tied to a first and now shows b. A listener kept from the first bind
        // would write the typed 9 into a.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        ((EditText) holder.getView(R.id.txt_goodscount)).setText("9");

        // a keeps its count of 2 on the bean and in its table row (queryId(1)), while b goes from
        // 5 to 9 in both places.
        assertEquals(2, a.getCount());
        assertEquals(9, b.getCount());
        assertEquals(2, cart.queryId(1).getCount());
        assertEquals(9, cart.queryId(2).getCount());
    }
}
