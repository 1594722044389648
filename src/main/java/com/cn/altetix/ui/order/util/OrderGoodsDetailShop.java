/*
 * Builds the ordered list of section views for a shop order detail screen. The constructor stores
 * the activity as listener and calls requestData. initData resets the state and adds a header
 * view, then "Shop/order_info" is queried with the order's products and region. The response adds,
 * in this order, product sections per shop key, delivery choices, the money summary and payment
 * choices. The views go back through onOrderGoodsDatas on success, on a parse error and on a
 * network failure, but not when the order has no products.
 */
package com.cn.altetix.ui.order.util;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.MyApplication;
import com.eltetor.Area;
import com.eltetor.DBhelper;
import com.cn.altetix.R;
import com.cn.altetix.api.RequestUrl;
import com.cn.altetix.bean.Bean_product;
import com.cn.altetix.ui.order.Activity_Order_detail_shop;
import com.cn.altetix.ui.order.Activity_order_express;
import com.list.adapter.adapter.Adapter_Check;
import com.list.adapter.adapter.Adapter_products;
import com.list.bean.Bean;
import com.list.bean.Bean_Check;
import com.list.bean.Bean_Order;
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

public class OrderGoodsDetailShop {

    /**
     * Goods total, the sum of count × server sell_price, reset to 0 by initData.
     */
    public double money;
    public int count;

    /**
     * Goods total plus the freight for defaultIdDistribution, set by refreshOrderMoney.
     */
    public double orderMoney;

    /**
     * Maps payment id to its display name, filled from the response's pay_type array.
     */
    private HashMap<Integer, String> mapPayType;
    private HashMap<Integer, String> mapDistribution;
    /**
     * Maps shop key to a map from product id to the order's Bean_product; parserProductData looks
     * prices up through it.
     */
    private HashMap<Integer, HashMap<Integer, Bean_product>> mapProduct;
    /**
     * The key is the position in the express_fee array, not a distribution id, and initData does
     * not clear this map.
     */
    private HashMap<Integer, Double> mapExpressFee;//配送费用
    /**
     * Shared section list, handed to the listener as it is; initData clears it, so a held
     * reference changes on the next request.
     */
    private List<View> views;


    private Activity_Order_detail_shop mContext;

    private Bean_Order beanOrder;

    TextView txt_free_shipping;
    TextView txt_order_money;

    public int defaultIdDistribution;
    public int defaultIdPayType;
    DBhelper dBhelper;
    /**
     * Comma-joined product ids, each followed by a comma; for products 5 and 7 it becomes "5,7,".
     */
    public String product_id = "";
    /**
     * Counts in the same order as product_id, for example "2,1,".
     */
    public String num = "";
    /**
     * Product uids in list order, duplicates kept.
     */
    public List<Integer> productUid;


    public OrderGoodsDetailShop(Activity_Order_detail_shop context, Bean_Order beanOrder) {
        mContext = context;
        this.beanOrder = beanOrder;
        dBhelper = DBhelper.getInstance(context);
        onOrderGoodsDatasListener = context;
        views = new ArrayList<>();
        mapProduct = new HashMap<>();
        mapPayType = new HashMap<>();
        mapDistribution = new HashMap<>();
        mapExpressFee = new HashMap<>();
        productUid = new ArrayList<>();
        requestData(beanOrder);
    }

    public List<View> getView() {
        return views;
    }

    /**
     * Assigned the activity in the constructor, so Activity_Order_detail_shop must implement
     * OnOrderGoodsDatasListener.
     */
    private OnOrderGoodsDatasListener onOrderGoodsDatasListener;

    /**
     * Replaces the order and rebuilds all state first, so calling it again redraws the whole
     * screen from the new bean.
     */
    public void requestData(Bean_Order beanOrder) {
        this.beanOrder = beanOrder;
        initData();
        // With no products, only the header view exists and the listener is never called.
        if (product_id == null || product_id.length() == 0) {
            return;
        }
        RequestUrl requestUrl = new RequestUrl("Shop/order_info");

        requestUrl.addParam("uid", MyApplication.getUid());
        requestUrl.addParam("product_id", product_id);
        requestUrl.addParam("num", num);
        requestUrl.addParam("province", beanOrder.getProvince());
        requestUrl.addParam("city", beanOrder.getCity());
        requestUrl.addParam("area", beanOrder.getArea());
        new DataFromServer().request(requestUrl, new DataServer.RequestResultListener<Bean<String>>() {
            @Override
            public void successful(Bean<String> bean) {
                refreshUi(bean.getData());
            }

            @Override
            public void fauil(int id, String msg) {
                // The views built so far, normally only the header, are still delivered so the
                // screen can show something.
                super.fauil(id, msg);
                StaticMethod.showInfo(mContext, msg);
                onOrderGoodsDatasListener.onOrderGoodsDatas(views);
            }
        });

    }

    /**
     * Clears the totals, maps and views, then rebuilds the header, so the header is always the
     * first view.
     */
    private void initData() {
        product_id = "";
        num = "";
        money = 0;
        count = 0;
        mapProduct.clear();
        views.clear();
        mapPayType.clear();
        mapDistribution.clear();
        productUid.clear();
        defaultIdPayType = beanOrder.getPay_type();
        defaultIdDistribution = beanOrder.getDistribution();
        createOrderHead();
        HashMap<Integer, Bean_product> hashMap;
        hashMap = new HashMap<Integer, Bean_product>();
        // Every product is filed under the uid of the last product in the list, and that uid is
        // the key parserProductData expects in shops_info.
        int goods_Uid = 0;
        for (Bean_product product : beanOrder.getProducts()) {
            product_id += product.getId() + ",";
            productUid.add(product.getUid());
            num += product.getCount() + ",";
            hashMap.put(product.getId(), product);
            goods_Uid = product.getUid();
        }
        mapProduct.put(goods_Uid, hashMap);
    }


    private void createOrderHead() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_order_head_shop, null);

        TextView txtOrderNo = (TextView) view.findViewById(R.id.txt_orderno);
        TextView txtOrderTime = (TextView) view.findViewById(R.id.txt_order_time);
        TextView txtOrderName = (TextView) view.findViewById(R.id.txt_name);
        TextView txtOrderPhone = (TextView) view.findViewById(R.id.txt_phone);
        TextView txtOrderAddr = (TextView) view.findViewById(R.id.txt_addr);

        txtOrderNo.setText(beanOrder.getOrder_no());
        txtOrderTime.setText(beanOrder.getCreate_time());
        txtOrderName.setText(beanOrder.getName());
        txtOrderPhone.setText(beanOrder.getMobile());
        String addr = "";
        // Province, city and district names come from the local DBhelper tables; a code with no
        // match adds nothing, and the street address goes on a new line.
        Area area = dBhelper.getProvinceArea(beanOrder.getProvince());
        if (area != null) {
            addr = area.getName();
        }
        area = dBhelper.getCityArea(beanOrder.getCity());
        if (area != null) {
            addr += area.getName();
        }
        area = dBhelper.getDistrictArea(beanOrder.getArea());
        if (area != null) {
            addr += area.getName();
        }
        addr += "\n" + beanOrder.getAddress();
        txtOrderAddr.setText(addr);
        views.add(view);

    }

    /**
     * The order matters: parserProductData fills money, count and mapExpressFee before
     * parserData_distribution builds the money section from them. A missing key or bad JSON stops
     * parsing, and the partial list is delivered from the catch block.
     */
    private void refreshUi(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            JSONObject shops_info = jsonObject.getJSONObject("shops_info");
            parserProductData(shops_info);

            JSONArray distribution = jsonObject.getJSONArray("distribution");
            parserData_distribution(distribution);

            JSONArray pay_type = jsonObject.getJSONArray("pay_type");
            parserData_pay_type(pay_type);
            if (onOrderGoodsDatasListener != null) {
                onOrderGoodsDatasListener.onOrderGoodsDatas(views);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onOrderGoodsDatasListener.onOrderGoodsDatas(views);
        }

    }

    private void parserProductData(JSONObject shops_info) {

        Iterator<String> iter = shops_info.keys();
        if (iter != null) {
            while (iter.hasNext()) {
                try {
                    // A shop key that is not an integer throws NumberFormatException, which skips
                    // that shop and keeps the others.
                    int key = Integer.parseInt(iter.next());
                    HashMap<Integer, Bean_product> products = mapProduct.get(key);
                    JSONObject object = shops_info.getJSONObject("" + key);
                    JSONObject list = object.getJSONObject("list");
                    JSONArray express_fee = shops_info.getJSONObject("" + key).getJSONArray("express_fee");
                    for (int i = 0; i < express_fee.length(); i++) {
                        try {
                            // An express_fee entry that is not a number is stored as 0. With
                            // several shops, later shops overwrite the same positions.
                            mapExpressFee.put(i, express_fee.getDouble(i));
                        } catch (JSONException e) {
                            mapExpressFee.put(i, 0d);
                        }
                    }
                    Iterator<String> productsIter = list.keys();
                    List<Bean_product> data = new ArrayList<>();
                    if (productsIter != null) {
                        while (productsIter.hasNext()) {
                            int productId = Integer.parseInt(productsIter.next());
                            JSONObject product = list.getJSONObject("" + productId);
                            // This writes the server price into the Bean_product objects shared
                            // with beanOrder. For example, count 2 at price 9.9 adds 19.8 to money
                            // and 2 to count.
                            Bean_product item = products.get(productId);
                            item.setSell_price((float) product.getDouble("sell_price"));
                            // Totals start from 0 in initData on every call.
                            money += item.getCount() * item.getSell_price();
                            count += item.getCount();
                            data.add(item);
                        }
                    }
                    // Each shop key gets its own product section, listing only the products the
                    // response named.
                    createProductView(key, data);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void createProductView(int key, List<Bean_product> data) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_title_list, null);
        ((TextView) view.findViewById(R.id.info_text)).setText("订购商品");
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_inner);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(new Adapter_products(mContext, data));
        views.add(view);
    }

    /**
     * Entries without an int "id" or a string "name" are skipped, and an entry is checked when its
     * id equals the order's distribution.
     */
    private void parserData_distribution(JSONArray distribution) {
        List<Bean_Check> listData = new ArrayList<>();
        for (int i = 0; i < distribution.length(); i++) {
            try {
                JSONObject item = distribution.getJSONObject(i);
                mapDistribution.put(item.getInt("id"), item.getString("name"));

                Bean_Check bean_check = new Bean_Check(item.getInt("id"), item.getString("name"));
                bean_check.setCheck(defaultIdDistribution == bean_check.getId());
                listData.add(bean_check);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_title_list, null);
        ((TextView) view.findViewById(R.id.info_text)).setText("配送方式");
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_inner);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        Adapter_Check adapterCheck = new Adapter_Check(mContext, listData);
        // Turning editing off on the adapter keeps the choices read-only, since this screen only
        // displays an existing order.
        adapterCheck.setIsEdit(false);
        recyclerView.setAdapter(adapterCheck);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The express entry screen opens only while the order has no express code; its
                // result goes to the activity under request code 1.
                if (beanOrder.getExpress_code() == null || beanOrder.getExpress_code().length() == 0) {
                    Intent intent = new Intent(mContext, Activity_order_express.class);
                    intent.putExtra("id", beanOrder.getId());
                    mContext.startActivityForResult(intent, 1);
                }
            }
        });
        views.add(view);
        // The money section is created here, so it always comes right after the delivery section.
        createOrderMomey();
    }

    private void createOrderMomey() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_order_money_detail, null);
        ((TextView) view.findViewById(R.id.info_text)).setText("结算详情");
        TextView txtGoodsCount = (TextView) view.findViewById(R.id.txt_goods_count);
        txt_free_shipping = (TextView) view.findViewById(R.id.txt_free_shipping);
        TextView txt_goods_money = (TextView) view.findViewById(R.id.txt_goods_money);
        txt_order_money = (TextView) view.findViewById(R.id.txt_order_money);
        // The formatted value replaces money, so orderMoney is later built from the formatted
        // goods total.
        money = StaticMethod.formatDouble(money);
        txtGoodsCount.setText(count + "件");
        txt_goods_money.setText("¥" + money);
        refreshOrderMoney();

        views.add(view);
    }

    /**
     * Freight is looked up by treating defaultIdDistribution as an index into express_fee. For
     * example, with express_fee [0, 8.5], distribution 1 and money 100, freight is 8.5 and
     * orderMoney is 108.5. If the index is missing, freight is 0.
     */
    private void refreshOrderMoney() {

        double freightMomey = 0;
        if (mapExpressFee.containsKey(defaultIdDistribution)) {
            freightMomey = StaticMethod.formatDouble(mapExpressFee.get(defaultIdDistribution));
        }
        txt_free_shipping.setText("¥" + freightMomey);
        orderMoney = money + freightMomey;
        orderMoney = StaticMethod.formatDouble(orderMoney);
        txt_order_money.setText("¥" + orderMoney);

    }

    /**
     * Works like the delivery section but reads "c_name" for labels and sets no click handler.
     */
    private void parserData_pay_type(JSONArray pay_type) {
        List<Bean_Check> listData = new ArrayList<>();
        for (int i = 0; i < pay_type.length(); i++) {
            try {
                JSONObject item = pay_type.getJSONObject(i);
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
        adapterCheck.setIsEdit(false);
        recyclerView.setAdapter(adapterCheck);
        views.add(view);
    }


    /**
     * Gets the finished, ordered section views once per request, except when the order has no
     * products.
     */
    public interface OnOrderGoodsDatasListener {

        void onOrderGoodsDatas(List<View> views);

    }


}
