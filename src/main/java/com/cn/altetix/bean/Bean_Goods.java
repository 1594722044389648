/*
 * Plain bean for one goods entry in a list, as bound by Adapter_goods: id, name, image, price,
 * sales count, owner, brand and commission, with getters and setters only.
 */
package com.cn.altetix.bean;

/**
 * 商品（列表）
 */
public class Bean_Goods {
    private int id;
    private String name;
    private String img;
    /**
     * Held as a float; Adapter_goods shows it by string concatenation.
     */
    private float sell_price;
    /**
     * 已购买数量
     */
    private int sale;
    /**
     * 店主用户 id，0 = 自营
     */
    private int uid;
    private int brand_id;
    private String brand_name;
    /**
     * 返利
     */
    private float commission;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Passed unchanged to ImageHelper, so it may be an http(s) URL, a local path or empty.
     */
    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public float getSell_price() {
        return sell_price;
    }

    public void setSell_price(float sell_price) {
        this.sell_price = sell_price;
    }

    public int getSale() {
        return sale;
    }

    public void setSale(int sale) {
        this.sale = sale;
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

    public float getCommission() {
        return commission;
    }

    public void setCommission(float commission) {
        this.commission = commission;
    }
}
