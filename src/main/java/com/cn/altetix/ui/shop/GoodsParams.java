/*
 * Turns a goods record's products and spec JSON arrays into a list of Bean_product and a map of
 * spec options, and finds the product that matches a chosen set of spec values. Both constructors
 * run initGoods and then initSpec. A JSONException is only printed, so a failure in initGoods
 * leaves listProducts with the items parsed so far and mapSpec empty. Each product keeps its own
 * spec values keyed by spec id, and getProduct compares a selection against them.
 */
package com.cn.altetix.ui.shop;

import com.cn.altetix.bean.Bean_product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsParams {

    /**
     * Fallback name and image for products whose JSON lacks their own; null when built with the
     * two-argument constructor.
     */
    private String goodsName;
    private String goodsImg;
    /**
     * Brand fields and uid are copied onto every parsed product; the two-argument constructor
     * leaves them 0 or null.
     */
    private int brand_id;
    private String brand_name;
    private int uid;

    private JSONArray products;
    private JSONArray spec;

    /**
     * Filled by initGoods in array order; getProduct searches it in that order.
     */
    public List<Bean_product> listProducts;

    /**
     * Spec id to its option list, filled by initSpec; a later entry with the same id replaces an
     * earlier one.
     */
    public Map<Integer, Bean_Spec> mapSpec;

    /**
     * A spec with all its selectable values as strings.
     */
    public static class Bean_Spec extends Bean_BaseSpec {
        List<String> value;
    }
    public static class Bean_BaseSpec {
        int id;
        int type;
        String name;
    }
    /**
     * A spec with the single value one product has; the same type is used for a selection passed
     * to getProduct.
     */
    public static class Bean_Spec_Value extends Bean_BaseSpec implements Serializable {

        private static final long serialVersionUID = -6110865053333814969L;
        String value;
    }

    public GoodsParams(String goodsName, String goodsImg, int brand_id, String brand_name, int uid, JSONArray products, JSONArray spec) {
        this.goodsName = goodsName;
        this.goodsImg = goodsImg;
        this.brand_id = brand_id;
        this.brand_name = brand_name;
        this.uid = uid;
        this.products = products;
        this.spec = spec;
        listProducts = new ArrayList<>();
        mapSpec = new HashMap<>();

        try {
            initGoods();
            initSpec();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public GoodsParams(JSONArray products, JSONArray spec){
        this.products = products;
        this.spec = spec;
        listProducts = new ArrayList<>();
        mapSpec = new HashMap<>();

        try {
            initGoods();
            initSpec();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every product object needs goods_id, or parsing stops. Other fields are optional, and
     * several have a second key that is read only when the first is absent or null.
     */
    private void initGoods() throws JSONException {
        if(null!=products) {
            for (int i = 0; i < products.length(); i++) {

                JSONObject item = products.getJSONObject(i);
                Bean_product bp = new Bean_product();

                // sell_price takes precedence over goods_price; with neither, the price is not
                // set.
                if(!item.isNull("sell_price")){
                    bp.setSell_price((float) item.getDouble("sell_price"));
                }else if(!item.isNull("goods_price")){
                    bp.setSell_price((float) item.getDouble("goods_price"));
                }

                bp.setGoods_id(item.getInt("goods_id"));
                if(!item.isNull("product_id")){
                    bp.setId(item.getInt("product_id"));
                }else if(!item.isNull("id")){
                    bp.setId(item.getInt("id"));
                }

                if(!item.isNull("products_img")){
                    bp.setProducts_img(item.getString("products_img"));
                }else if(!item.isNull("img")){
                    bp.setProducts_img(item.getString("img"));
                }
                if(!item.isNull("products_no")){
                    bp.setProducts_no(item.getString("products_no"));
                }
                if(!item.isNull("weight")){
                    bp.setWeight(item.getDouble("weight"));
                }else if(!item.isNull("goods_weight")){
                    bp.setWeight(item.getDouble("goods_weight"));
                }

                if(!item.isNull("store_nums")){
                    bp.setStore_nums(item.getInt("store_nums"));
                }

                if(!item.isNull("goods_nums")){
                    bp.setCount(item.getInt("goods_nums"));
                }

                // Unlike products_img, which falls back to img, this field falls back to the
                // goods-level image.
                if(!item.isNull("img")){
                    bp.setImg(item.getString("img"));
                }else{
                    bp.setImg(goodsImg);
                }

                if(!item.isNull("name")){
                    bp.setName(item.getString("name"));
                }else{
                    bp.setName(goodsName);
                }

                bp.setUid(uid);
                bp.setBrand_id(brand_id);
                bp.setBrand_name(brand_name);

                // Each spec_array entry becomes a Bean_Spec_Value passed to the product with its
                // id, and its text is appended for display. For entries Color/Red and Size/M,
                // specStr becomes "Color:Red\tSize:M\t", trailing tab included.
                JSONArray spec_array = item.optJSONArray("spec_array");
                String specStr = "";
                if (null != spec_array) {
                    for (int m = 0; m < spec_array.length(); m++) {
                        JSONObject spec = spec_array.getJSONObject(m);
                        Bean_Spec_Value spec_value = new Bean_Spec_Value();
                        // A missing id or type stays 0, so entries without an id are all passed
                        // with key 0.
                        if (!spec.isNull("id")) {
                            spec_value.id = spec.getInt("id");
                        }
                        if (!spec.isNull("type")) {
                            spec_value.type = spec.getInt("type");
                        }
                        // A missing name or value is caught here so the rest of the entry still
                        // parses; the field stays null and appears as "null" in specStr.
                        try {
                            spec_value.name = spec.getString("name");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            spec_value.value = spec.getString("value");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        specStr += spec_value.name + ":" + spec_value.value + "\t";
                        bp.setMapGoodsParams(spec_value.id, spec_value);
                    }
                }
                bp.setSpecStr(specStr);
                listProducts.add(bp);
            }
        }
    }


    /**
     * Every spec object needs id, type and name; a missing one throws and ends parsing of the
     * remaining specs.
     */
    private void initSpec() throws JSONException {
        mapSpec.clear();

        if(null!=spec) {
            for (int i = 0; i < spec.length(); i++) {

                JSONObject item = spec.getJSONObject(i);
                Bean_Spec bp = new Bean_Spec();
                bp.id = item.getInt("id");
                bp.type = item.getInt("type");
                bp.name = item.getString("name");

                // A spec entry without a "value" array has nothing to choose and is left out.
                JSONArray spec_value = item.optJSONArray("value");
                if (spec_value == null) continue;
                List<String> spec_value_list = new ArrayList<>();
                for (int m = 0; m < spec_value.length(); m++) {
                    spec_value_list.add(spec_value.getString(m));
                }
                bp.value = spec_value_list;
                mapSpec.put(bp.id, bp);
            }
        }
    }

    /**
     * Returns the first product in list order whose specs match the selection, or null when none
     * match.
     */
    public Bean_product getProduct(Map<Integer, Bean_Spec_Value> paramsSelect){
        for (Bean_product product : listProducts){
            if(isSame(paramsSelect, product.getMapGoodsParams())){
                return product;
            }
        }
        return null;
    }

    /**
     * 是否一样
     */
    private boolean isSame(Map<Integer, GoodsParams.Bean_Spec_Value> paramsSelect, Map<Integer, Bean_Spec_Value> params){
        Set<Integer> set = paramsSelect.keySet();
        // Starts true and each key can only turn it false, so an empty selection matches the first
        // product.
        boolean flag = true;
        for (Integer key : set){
            GoodsParams.Bean_Spec_Value params_select = paramsSelect.get(key);
            GoodsParams.Bean_Spec_Value params_ = params.get(key);
            // Only keys in the selection are checked, so extra specs on the product are ignored; a
            // selected key the product lacks makes it no match.
            flag = flag && params_ != null && (params_select.value.equals(params_.value) && params_select.id == params_.id);
        }
        return flag;
    }
}
