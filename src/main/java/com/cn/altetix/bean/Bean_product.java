/*
 * Serializable bean for one product variant. It carries the variant and goods ids, seller and
 * brand, images, price, readable spec text, quantity, a selection flag, stock fields and weight.
 * mapGoodsParams links each spec id to its chosen GoodsParams.Bean_Spec_Value and starts as an
 * empty HashMap.
 */
package com.cn.altetix.bean;

import com.cn.altetix.ui.shop.GoodsParams;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 货品（规格商品）：购物车、下单、订单里的商品
 */
public class Bean_product implements Serializable {
    /**
     * Fixed so that serialized copies stay readable when fields are added.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 货品 id（购物车主键）
     */
    private int id;
    /**
     * Id of the parent goods, as opposed to id, which identifies this variant.
     */
    private int goods_id;
    /**
     * 卖家用户 id，0 = 自营
     */
    private int uid;
    private int brand_id;
    private String brand_name;
    private String name;
    private String img;
    private String products_img;
    private String products_no;
    private float sell_price;
    /**
     * 规格文字，如 "颜色:红\t"
     */
    private String specStr;
    private int count;
    /**
     * Selection state is kept on the bean itself, so it is serialized with the rest.
     */
    private boolean check;
    private int store_nums;
    private double weight;
    /**
     * 规格 id -> 规格值
     */
    private Map<Integer, GoodsParams.Bean_Spec_Value> mapGoodsParams = new HashMap<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getProducts_img() {
        return products_img;
    }

    public void setProducts_img(String products_img) {
        this.products_img = products_img;
    }

    public String getProducts_no() {
        return products_no;
    }

    public void setProducts_no(String products_no) {
        this.products_no = products_no;
    }

    /**
     * Returns the primitive field boxed as a Float, which is never null.
     */
    public Float getSell_price() {
        return sell_price;
    }

    public void setSell_price(float sell_price) {
        this.sell_price = sell_price;
    }

    public String getSpecStr() {
        return specStr;
    }

    public void setSpecStr(String specStr) {
        this.specStr = specStr;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getStore_nums() {
        return store_nums;
    }

    public void setStore_nums(int store_nums) {
        this.store_nums = store_nums;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * Returns the live map, so changes the caller makes also change this bean.
     */
    public Map<Integer, GoodsParams.Bean_Spec_Value> getMapGoodsParams() {
        return mapGoodsParams;
    }

    /**
     * Adds or replaces a single entry: a second call with the same spec id overwrites the first
     * value, and entries for other ids remain.
     */
    public void setMapGoodsParams(int specId, GoodsParams.Bean_Spec_Value value) {
        mapGoodsParams.put(specId, value);
    }
}
