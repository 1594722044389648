/*
 * Builds an order-confirmation screen from a set of cart groups. requestData flattens the groups
 * into comma-joined product ids and quantities and posts them, with an optional address, to the
 * order_info endpoint. It then turns the JSON reply into inflated views and hands that list to the
 * listener. On success the views come in a fixed order: one product list per shop, the
 * delivery-method list, the settlement summary, then the payment-method list. Parsing fills shared
 * state (product map, per-index delivery fees, goods subtotal and count), and each requestData
 * call resets it. Choosing a delivery method rewrites the totals shown, while choosing a payment
 * method only stores its id.
 */
package com.cn.altetix.ui.order.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.BaseActivity;
import com.app.MyApplication;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.bean.Bean_Address;
import com.cn.altetix.bean.Bean_product;
import com.cn.altetix.ui.shop.Bean_GroupCart;
import com.list.adapter.adapter.Adapter_Check;
import com.list.adapter.adapter.Adapter_products;
import com.list.bean.Bean;
import com.list.bean.Bean_Check;
import com.net.DataFromServer;
import com.net.DataServer;
import com.utils.StaticMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderOkGoods {

    /**
     * Comma-joined ids with a trailing comma, built in initData; e.g. ids 12 and 15 give "12,15,".
     */
    public String product_id = "";
    /**
     * Quantities joined in the same order as product_id; counts 2 and 1 give "2,1,".
     */
    public String num = "";
    /**
     * Total units across every priced product, summed in parserProductData.
     */
    public int count;
    /**
     * Goods subtotal (count times server sell_price), summed in parserProductData and later passed
     * through StaticMethod.formatDouble in createOrderMomey.
     */
    public double money;
    /**
     * 合计金额
     */
    public double orderMoney;
    /**
     * 默认的 支付方式id
     */
    public int defaultIdPayType;
    /**
     * 默认的配送方式id
     */
    public int defaultIdDistribution;
    /**
     * Used to inflate every view and to show the error message when the request fails.
     */
    private BaseActivity mContext;
    /**
     * 界面回调
     */
    private OnOrderGoodsDatasListener onOrderGoodsDatasListener;
    /**
     * 商品信息界面集合
     */
    private List<View> views;
    /**
     * k=商家id v=(k=商品id v=商品)
     */
    private HashMap<Integer, HashMap<Integer, Bean_product>> mapProduct;
    /**
     * k=支付方式id v=支付方式名字
     */
    private HashMap<Integer, String> mapPayType;
    /**
     * k=配送方式id v=配送方式名字
     */
    private HashMap<Integer, String> mapDistribution;
    /**
     * k=配送方式id v=配送费
     */
    private HashMap<Integer, Double> mapExpressFee;
    /**
     * 所有商品对应的商家id
     */
    public List<Integer> productUid;
    /**
     * Set by requestData and read only by initData to rebuild the request and the product map.
     */
    private List<Bean_GroupCart> groupProducts;
    /**
     * 默认的配送费
     */
    public double defaultExpressFee;
    /**
     * Kept from the summary view so refreshOrderMoney can rewrite the freight text when a delivery
     * method is picked later.
     */
    TextView txt_free_shipping;
    /**
     * 合计
     */
    TextView txt_order_money;

    /**
     * The collections are created once and reused; initData clears them on each request. The
     * listener is called without a null check in initData and in the failure paths.
     */
    public OrderOkGoods(BaseActivity mContext, int defaultIdPayType, int defaultIdDistribution, OnOrderGoodsDatasListener onOrderGoodsDatasListener) {
        this.mContext = mContext;
        setDefaultId(defaultIdPayType, defaultIdDistribution);
        this.onOrderGoodsDatasListener = onOrderGoodsDatasListener;
        views = new ArrayList<>();
        //key=商家id   v=商品
        mapProduct = new HashMap<>();
        //支付方式
        mapPayType = new HashMap<>();
        //配送方式
        mapDistribution = new HashMap<>();
        //配送费
        mapExpressFee = new HashMap<>();
        //商品的商家id list
        productUid = new ArrayList<>();
    }

    /**
     * Check marks are computed while parsing, so new defaults only show after the next
     * requestData.
     */
    public void setDefaultId(int defaultIdPayType, int defaultIdDistribution) {
        //默认支付方式
        this.defaultIdPayType = defaultIdPayType;
        //默认配送方式
        this.defaultIdDistribution = defaultIdDistribution;
    }

    /**
     * 获取UI界面
     */
    public List<View> getView() {
        // Returns the live list that the listener also receives; its contents change on every
        // requestData.
        return views;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        product_id = "";
        num = "";
        mapProduct.clear();
        views.clear();
        orderMoney = 0;
        money = 0;
        count = 0;
        mapPayType.clear();
        mapDistribution.clear();
        productUid.clear();
        // Every collection and total is reset first so repeated calls to requestData do not pile
        // up views or amounts.
        mapExpressFee.clear();
        // With no groups the listener gets the empty list at once; product_id stays empty, so
        // requestData then returns without a request.
        if (groupProducts == null) {
            onOrderGoodsDatasListener.onOrderGoodsDatas(views);
        } else {
            //key=商品id v=商品
            HashMap<Integer, Bean_product> hashMap;
            int goods_Uid;
            for (Bean_GroupCart itemGroup : groupProducts) {
                // A group with no child list contributes its own group item as a single product.
                if (itemGroup.getListData() == null) {
                    //没有列表时只取分组项本身
                    if (itemGroup.getGroupItem() != null) {
                        product_id += itemGroup.getGroupItem().getId() + ",";
                        productUid.add(itemGroup.getGroupItem().getUid());
                        num += itemGroup.getGroupItem().getCount() + ",";
                        hashMap = new HashMap<>();
                        hashMap.put(itemGroup.getGroupItem().getId(), itemGroup.getGroupItem());
                        mapProduct.put(itemGroup.getGroupItem().getUid(), hashMap);
                    }
                } else {
                    // A group's products are stored under the uid of the last child. With an empty
                    // child list, the group item's uid is used and the map stays empty.
                    hashMap = new HashMap<>();
                    goods_Uid = itemGroup.getGroupItem().getUid();
                    for (Bean_product product : itemGroup.getListData()) {
                        product_id += product.getId() + ",";
                        productUid.add(product.getUid());
                        num += product.getCount() + ",";
                        hashMap.put(product.getId(), product);
                        goods_Uid = product.getUid();
                    }
                    mapProduct.put(goods_Uid, hashMap);
                }
            }
        }
    }

    /**
     * 请求订单信息并刷新UI
     */
    public void requestData(List<Bean_GroupCart> groupProducts, Bean_Address beanAddress) {
        this.groupProducts = groupProducts;
        //初始化数据
        initData();

        // No products means no request. If groups were given but none produced an item, the
        // listener is not called either.
        if (product_id == null || product_id.length() == 0) {
            return;
        }
        // The uid always comes from MyApplication; the address fields are added only when an
        // address is passed.
        RequestUrl requestUrl = new RequestUrl("Shop/order_info");
        requestUrl.addParam("uid", MyApplication.getUid());
        requestUrl.addParam("product_id", product_id);
        requestUrl.addParam("num", num);

        if (beanAddress != null) {
            requestUrl.addParam("province", beanAddress.getProvince());
            requestUrl.addParam("city", beanAddress.getCity());
            requestUrl.addParam("area", beanAddress.getArea());
        }
        // The request is asynchronous; views are only built in the success or failure callback.
        new DataFromServer().request(requestUrl, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) {
                // 刷新UI
                refreshUi(bean.getData());
            }

            @Override
            public void fauil(int code, String msg) {
                // The listener receives the list that initData just cleared, so the screen gets no
                // views.
                super.fauil(code, msg);
                StaticMethod.showInfo(mContext, msg);
                //订单信息
                onOrderGoodsDatasListener.onOrderGoodsDatas(views);
            }

        });
    }

    /**
     * 刷新UI
     */
    private void refreshUi(final String info) {
        JSONObject shops_info;
        try {
            JSONObject jsonObject = new JSONObject(info);
            //商品列表信息
            shops_info = jsonObject.getJSONObject("shops_info");
            //解析商品
            parserProductData(shops_info);
            //配送方式
            JSONArray distribution = jsonObject.getJSONArray("distribution");
            parserData_distribution(distribution);
            //支付方式
            JSONArray pay_type = jsonObject.getJSONArray("pay_type");
            parserData_pay_type(pay_type);
            // Views go out only after all three parsers ran, so the summary already holds the fee
            // of the default delivery method.
            if (onOrderGoodsDatasListener != null) {
                onOrderGoodsDatasListener.onOrderGoodsDatas(views);
            }
        } catch (JSONException e) {
            // The listener receives whatever views were built before the failing key, possibly a
            // partial screen.
            e.printStackTrace();
            //订单信息
            onOrderGoodsDatasListener.onOrderGoodsDatas(views);
        }
    }

    /**
     * 解析商品
     */
    private void parserProductData(JSONObject shops_info) {
        // Each top-level key is a shop id matching a key of mapProduct.
        Iterator<String> iter = shops_info.keys();
        if (iter != null) {
            while (iter.hasNext()) {
                int key;
                try {
                    // A key that is not a number, or any JSON error in that shop, skips the rest
                    // of that shop; fees already summed for it stay added.
                    key = Integer.parseInt(iter.next());
                    HashMap<Integer, Bean_product> products = mapProduct.get(key);
                    JSONObject list = shops_info.getJSONObject("" + key).getJSONObject("list");
                    JSONArray express_fee = shops_info.getJSONObject("" + key).getJSONArray("express_fee");
                    // Fees are keyed by their position in the array, not by a distribution id, and
                    // each shop's fee adds to the others'. An entry that cannot be read as a number
                    // is stored as 0.0.
                    for (int i = 0; i < express_fee.length(); i++) {
                        try {
                            // Example: shop A fees [5, 10] and shop B [3] give {0: 8.0, 1: 10.0}.
                            mapExpressFee.put(i, express_fee.getDouble(i) + (mapExpressFee.containsKey(i) ? mapExpressFee.get(i) : 0));
                        } catch (JSONException e) {
                            mapExpressFee.put(i, 0.0);
                        }
                    }
                    Iterator<String> productsIter = list.keys();
                    Bean_product item;
                    List<Bean_product> data = new ArrayList<Bean_product>();
                    if (productsIter != null) {
                        int productId;
                        JSONObject product;
                        while (productsIter.hasNext()) {
                            // Each returned product id must have been sent, since its bean is
                            // taken from the map built in initData.
                            productId = Integer.parseInt(productsIter.next());
                            product = list.getJSONObject("" + productId);
                            item = products.get(productId);
                            item.setSell_price((float) product.getDouble("sell_price"));
                            // Example: 2 units at 9.5 add 19.0 to money and 2 to count.
                            money += item.getCount() * item.getSell_price();
                            count += item.getCount();
                            data.add(item);
                        }
                    }
                    // One view per shop is appended even when the shop returned no products.
                    createProductView(key, data);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Fees are keyed by list index, so the default delivery's fee is looked up in
            // parserData_distribution, where its index is known; 0 until then.
            defaultExpressFee = 0;
        }
    }

    /**
     * 创建商品界面
     *
     * @param key      商家id
     * @param listData 商品列表
     */
    private void createProductView(int key, List<Bean_product> listData) {
        // Inflated without a parent; the list's consumer attaches it. Product lists get no title
        // text.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_title_list, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_inner);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        Adapter_products adapter = new Adapter_products(mContext, listData);
        recyclerView.setAdapter(adapter);
        views.add(view);
    }

    /**
     * 解析配送方式
     */
    private void parserData_distribution(JSONArray distribution) {
        List<Bean_Check> listData = new ArrayList<>();
        for (int i = 0; i < distribution.length(); i++) {
            try {
                JSONObject item = distribution.getJSONObject(i);
                // mapDistribution and the check list are keyed differently: the map by id, fees by
                // array index i.
                mapDistribution.put(item.getInt("id"), item.getString("name"));
                Bean_Check bean_check = new Bean_Check(item.getInt("id"), item.getString("name"));
                bean_check.setCheck(defaultIdDistribution == bean_check.getId());
                // The default method's fee is looked up by its array index; with no match
                // defaultExpressFee stays 0.
                if (bean_check.isCheck() && mapExpressFee.containsKey(i)) defaultExpressFee = mapExpressFee.get(i);
                listData.add(bean_check);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_title_list, null);
        ((TextView) view.findViewById(R.id.info_text)).setText("配送方式");
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_inner);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        final Adapter_Check adapterCheck = new Adapter_Check(mContext, listData);
        adapterCheck.setOnCheckListener(new Adapter_Check.OnCheckListener() {
            @Override
            public void onCheck(int position, Bean_Check beanCheck) {
                // Fee lookup uses the adapter position as the index into mapExpressFee; a missing
                // index means zero freight.
                defaultIdDistribution = beanCheck.getId();
                if (mapExpressFee.containsKey(position)) {
                    defaultExpressFee = mapExpressFee.get(position);
                } else {
                    defaultExpressFee = 0;
                }
                refreshOrderMoney();
            }
        });
        recyclerView.setAdapter(adapterCheck);
        views.add(view);
        // The summary view is created here, after the distribution list and before the payment
        // list, once defaultExpressFee is known.
        createOrderMomey();
    }

    /**
     * 创建订单 详情
     */
    private void createOrderMomey() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_order_money_detail, null);
        ((TextView) view.findViewById(R.id.info_text)).setText("结算详情");
        TextView txtGoodsCount = (TextView) view.findViewById(R.id.txt_goods_count);
        // Both total text views are stored in fields because refreshOrderMoney runs again on later
        // delivery choices.
        txt_free_shipping = (TextView) view.findViewById(R.id.txt_free_shipping);
        TextView txt_goods_money = (TextView) view.findViewById(R.id.txt_goods_money);
        txt_order_money = (TextView) view.findViewById(R.id.txt_order_money);

        // The subtotal field itself is overwritten with the formatted value, so later totals build
        // on it.
        money = StaticMethod.formatDouble(money);
        txtGoodsCount.setText(count + "件");
        txt_goods_money.setText("¥" + money);
        //刷新合计金额
        refreshOrderMoney();
        views.add(view);
    }

    /**
     * 刷新合计金额
     */
    private void refreshOrderMoney() {
        // Example: money 19.0 and a fee of 8.0 show "¥8.0" freight and an orderMoney of 27.0. This
        // needs createOrderMomey to have set both text views first.
        double freightMomey = StaticMethod.formatDouble(defaultExpressFee);
        txt_free_shipping.setText("¥" + freightMomey);
        orderMoney = money + freightMomey;
        orderMoney = StaticMethod.formatDouble(orderMoney);
        txt_order_money.setText("¥" + orderMoney);
    }

    /**
     * 解析支付方式
     */
    private void parserData_pay_type(JSONArray pay_type) {
        List<Bean_Check> listData = new ArrayList<>();
        for (int i = 0; i < pay_type.length(); i++) {
            try {
                JSONObject item = pay_type.getJSONObject(i);
                // Payment names are read from "c_name", while delivery names use "name".
                mapPayType.put(item.getInt("id"), item.getString("c_name"));
                Bean_Check bean_check = new Bean_Check(item.getInt("id"), item.getString("c_name"));
                bean_check.setCheck(defaultIdPayType == bean_check.getId());
                listData.add(bean_check);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_title_list, null);
        ((TextView) view.findViewById(R.id.info_text)).setText("支付方式");
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_inner);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        Adapter_Check adapterCheck = new Adapter_Check(mContext, listData);
        adapterCheck.setOnCheckListener(new Adapter_Check.OnCheckListener() {
            @Override
            public void onCheck(int position, Bean_Check beanCheck) {
                // Only the id changes; payment choice does not affect any amount.
                defaultIdPayType = beanCheck.getId();
            }
        });
        recyclerView.setAdapter(adapterCheck);
        views.add(view);
    }

    /**
     * The list passed is the instance's own views field, which the next requestData clears and
     * refills.
     */
    public interface OnOrderGoodsDatasListener {
        /**
         * 回调
         *
         * @param views 订单界面集合
         */
        void onOrderGoodsDatas(List<View> views);
    }

}
