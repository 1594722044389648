/*
 * Checks the rules under the goods detail screen. Two of the tests call GoodsParams.getProduct and
 * AdapterGoodsParams directly on hand-written JSON. The rest open Activity_GoodsDetail through
 * GoodsDetailJobsTest's open, popup and tag helpers, after editing the stub data or the login.
 * They cover the spec popup refusing a logged-out user, a missing spec or too little stock, and a
 * repeated add merging into one cart row. They also cover when the one-key upload button shows and
 * the collect and chat actions of a logged-out user or the goods' owner.
 */
package com.cn.altetix.ui.shop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.app.MyApplication;
import com.app.TestSupport;
import com.cn.altetix.R;
import com.cn.altetix.bean.Bean_product;
import com.cn.altetix.ui.goods.Activity_GoodsDetail;
import com.cn.altetix.ui.goods.GoodsDetailJobsTest;
import com.cn.altetix.ui.login.LoginActivity;
import com.melvonix.DBManagerShoppingCar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.StubServer;

import static com.cn.altetix.ui.goods.GoodsDetailJobsTest.popup;
import static com.cn.altetix.ui.goods.GoodsDetailJobsTest.tag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the goods detail jobs rest on: spec matching (GoodsParams) and adding a product that
 * is already in the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsRulesTest {

    @Before
    public void setUp() {
        TestSupport.server();
        // Clears the static cart instance field before each test, so one test's cart contents do
        // not show up in another.
        DBManagerShoppingCar.instance = null;
    }

    private static org.json.JSONArray json(String s) throws Exception {
        return new org.json.JSONArray(s);
    }

    /**
     * Only id and value are filled in, and these are the fields matched against each product's
     * spec_array.
     */
    private static GoodsParams.Bean_Spec_Value value(int id, String v) {
        GoodsParams.Bean_Spec_Value s = new GoodsParams.Bean_Spec_Value();
        s.id = id;
        s.value = v;
        return s;
    }

    @Test
    public void specMatchingPicksTheProductHoldingEveryChosenValue() throws Exception {
        // The two products use different keys: 71 gives goods_price and id, while 72 gives
        // sell_price, product_id, store_nums and name. The assertions show both forms are read.
        String products = "[{\"goods_price\":10,\"goods_id\":7,\"id\":71,\"spec_array\":["
                + "{\"id\":1,\"type\":1,\"name\":\"颜色\",\"value\":\"红\"},{\"id\":2,\"type\":1,\"name\":\"尺码\",\"value\":\"M\"}]},"
                + "{\"sell_price\":12,\"goods_id\":7,\"product_id\":72,\"store_nums\":3,\"name\":\"大号\",\"spec_array\":["
                + "{\"id\":1,\"type\":1,\"name\":\"颜色\",\"value\":\"红\"},{\"id\":2,\"type\":1,\"name\":\"尺码\",\"value\":\"L\"}]}]";
        String spec = "[{\"id\":1,\"type\":1,\"name\":\"颜色\",\"value\":[\"红\",\"蓝\"]},{\"id\":2,\"type\":1,\"name\":\"尺码\",\"value\":[\"M\",\"L\"]}]";
        GoodsParams params = new GoodsParams("T恤", "t.png", 3, "优衣坊", 2, json(products), json(spec));
        assertEquals(2, params.mapSpec.size());
        // mapSpec is keyed by spec id, and each entry holds that spec's list of values.
        assertEquals("[红, 蓝]", params.mapSpec.get(1).value.toString());

        Map<Integer, GoodsParams.Bean_Spec_Value> chosen = new HashMap<>();
        chosen.put(1, value(1, "红"));
        chosen.put(2, value(2, "L"));
        Bean_product p = params.getProduct(chosen);
        assertEquals(72, p.getId());
        assertEquals(12f, p.getSell_price(), 0);
        assertEquals(3, p.getStore_nums());
        assertEquals("大号", p.getName());
        // The spec text is each name:value followed by a tab, in the order of the product's
        // spec_array.
        assertEquals("颜色:红\t尺码:L\t", p.getSpecStr());

        chosen.put(2, value(2, "M"));
        p = params.getProduct(chosen);
        assertEquals(71, p.getId());
        assertEquals(10f, p.getSell_price(), 0);
        assertEquals("T恤", p.getName());
        assertEquals("t.png", p.getImg());
        // Product 71 has no name or image of its own, so the name, image and uid come from the
        // constructor's arguments.
        assertEquals(2, p.getUid());

        chosen.put(1, value(1, "蓝"));
        // No product holds 蓝, so the match fails with null rather than falling back to a near
        // product.
        assertNull(params.getProduct(chosen));
        chosen.clear();
        chosen.put(2, value(2, "L"));
        // Only the chosen specs must match, so L alone finds 72, and an empty choice takes the
        // first product, 71.
        assertEquals(72, params.getProduct(chosen).getId());
        assertEquals(71, params.getProduct(new HashMap<Integer, GoodsParams.Bean_Spec_Value>()).getId());

        GoodsParams plain = new GoodsParams("充电头", "c.png", 6, "速充", 2,
                json("[{\"sell_price\":49,\"goods_id\":19,\"id\":90,\"spec_array\":[]}]"), json("[]"));
        // Goods without specs match their single product on an empty choice.
        assertEquals(90, plain.getProduct(new HashMap<Integer, GoodsParams.Bean_Spec_Value>()).getId());

        // a product listed first without the chosen spec, and a spec without values
        GoodsParams mixed = new GoodsParams("袜子", "w.png", 8, "优衣坊", 2, json("[{\"sell_price\":5,\"goods_id\":8,\"id\":80,\"spec_array\":[]},"
                + "{\"sell_price\":6,\"goods_id\":8,\"id\":81,\"spec_array\":[{\"id\":1,\"type\":1,\"name\":\"颜色\",\"value\":\"红\"}]}]"),
                json("[{\"id\":1,\"type\":1,\"name\":\"颜色\",\"value\":[\"红\"]},{\"id\":3,\"type\":1,\"name\":\"款式\"}]"));
        // The 款式 spec has no values, so it is left out of mapSpec.
        assertEquals("[1]", mixed.mapSpec.keySet().toString());
        chosen.clear();
        chosen.put(1, value(1, "红"));
        // Product 80 comes first but has no 颜色, so 红 skips it and matches 81.
        assertEquals(81, mixed.getProduct(chosen).getId());

        // a recycled spec row shows the tags of the spec it shows now
        AdapterGoodsParams rows = new AdapterGoodsParams(RuntimeEnvironment.getApplication(), params.mapSpec);
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        View row = rows.getView(0, null, parent);
        ViewGroup tags = row.findViewById(R.id.gridview);
        rows.getView(1, row, parent);
        // The row built for spec 0 is rebound to spec 1, so its first tag must now read M from
        // spec 1's values, not 红.
        assertEquals("M", ((TextView) tags.getChildAt(0).findViewById(R.id.txt_tag)).getText().toString());
    }

    @Test
    public void popupRefusesMissingSpecShortStockAndLoggedOutUser() {
        // goods 6 without its grey/XL product, and only 2 left of blue/L
        JSONArray products = StubServer.db().getJSONArray("goods").getJSONObject(5).getJSONArray("products");
        // Goods 6 is index 5. Its fourth product is removed and the first is left with 2 in stock
        // before the screen opens, so the screen loads the edited data.
        products.remove(3);
        products.getJSONObject(0).put("store_nums", 2);
        Activity_GoodsDetail a = GoodsDetailJobsTest.open(6);
        View p = popup(a, R.id.txt_add_cart);
        p.findViewById(R.id.txt_add_cart).performClick();
        // Adding to the cart while logged out leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        TestSupport.loginAs(1, 0);
        tag(p, 0, 1);
        tag(p, 1, 1);
        // Taking the second tag of both specs points at the removed product, so the popup says it
        // is missing and buying only shows a toast.
        assertEquals("暂无此规格商品", ((TextView) p.findViewById(R.id.txt_goodsparams)).getText().toString());
        p.findViewById(R.id.txt_buy).performClick();
        assertEquals("请选择商品规格", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        tag(p, 0, 0);
        tag(p, 1, 0);
        for (int i = 0; i < 2; i++) p.findViewById(R.id.txt_add).performClick();
        p.findViewById(R.id.txt_add_cart).performClick();
        // Two taps on add push the count past the 2 in stock, so the add is refused and the cart
        // stays empty.
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertTrue(DBManagerShoppingCar.getInstance(a).queryAll().isEmpty());
    }

    @Test
    public void addingAProductAlreadyInTheCartAddsToItsCount() {
        TestSupport.loginAs(1, 0);
        Activity_GoodsDetail a = GoodsDetailJobsTest.open(10);
        View p = popup(a, R.id.txt_add_cart);
        tag(p, 0, 1);
        p.findViewById(R.id.txt_add_cart).performClick();
        p = popup(a, R.id.txt_add_cart);
        p.findViewById(R.id.txt_add).performClick();
        p.findViewById(R.id.txt_add_cart).performClick();
        // Two adds of the same size end as one row whose counts are summed to 3, and the detail
        // screen's cart badge shows the same 3.
        TestSupport.settle(50);
        DBManagerShoppingCar cart = DBManagerShoppingCar.getInstance(a);
        List<Bean_product> rows = cart.queryAll();
        assertEquals(1, rows.size());
        assertEquals(3, rows.get(0).getCount());
        assertEquals("尺码:41\t", rows.get(0).getSpecStr());
        assertEquals("3", ((TextView) a.findViewById(R.id.txt_goods_count)).getText().toString());
    }

    @Test
    public void oneKeyUploadOnlyForResellersLoggedOutGoesToLoginServerRefusalShown() {
        Activity_GoodsDetail a = GoodsDetailJobsTest.open(1);
        // Logged out, the upload button is hidden; user 2 of type 1 also does not see it until
        // setOneKeyUpload(1), and user 1 of type 0 still does not.
        assertEquals(View.GONE, a.findViewById(R.id.txt_upload).getVisibility());
        TestSupport.loginAs(2, 1);
        assertEquals(View.GONE, GoodsDetailJobsTest.open(1).findViewById(R.id.txt_upload).getVisibility());
        MyApplication.setOneKeyUpload(1);
        TestSupport.loginAs(1, 0);
        assertEquals(View.GONE, GoodsDetailJobsTest.open(1).findViewById(R.id.txt_upload).getVisibility());

        // a reseller who has logged out keeps UserType 1
        TestSupport.loginAs(0, 1);
        a = GoodsDetailJobsTest.open(1);
        a.findViewById(R.id.txt_upload).performClick();
        // The button shows, but a tap leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        TestSupport.loginAs(2, 1);
        // With the site's copy_goods set to 0, the tap reaches the server, whose refusal is shown
        // as a toast while the button stays visible.
        StubServer.db().getJSONObject("site").put("copy_goods", 0);
        final Activity_GoodsDetail b = GoodsDetailJobsTest.open(1);
        b.findViewById(R.id.txt_upload).performClick();
        TestSupport.waitFor(() -> "平台未开放一键复制".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, b.findViewById(R.id.txt_upload).getVisibility());
    }

    @Test
    public void menuSendsLoggedOutUserToLoginAndRefusesChatWithSelf() {
        Activity_GoodsDetail a = GoodsDetailJobsTest.open(7);
        a.findViewById(R.id.txt_collect).performClick();
        // Both collecting and chatting lead a logged-out user to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.txt_chat).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        TestSupport.loginAs(2, 1);
        a.findViewById(R.id.txt_chat).performClick();
        // With user 2 logged in, chatting about goods 7 is refused as chatting with oneself, and
        // nothing is started.
        assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
