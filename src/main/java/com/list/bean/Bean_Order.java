/*
 * Order record with plain get/set access to every field, and field names that use underscores. It
 * implements Serializable with a fixed serialVersionUID, so a whole order can be written out as
 * one object. Writing it also writes the products list, so Bean_product must be serializable too,
 * or the whole write fails. Status codes are stored as received and are not checked against the
 * documented values. Several of the field comments below describe what the getters return.
 */
package com.list.bean;

import com.cn.altetix.bean.Bean_product;

import java.io.Serializable;
import java.util.List;

/**
 * 订单
 */
public class Bean_Order implements Serializable {
    /**
     * A fixed id keeps previously serialized orders readable after compatible field changes;
     * changing the value breaks that.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String order_no;
    private String create_time;
    /**
     * 1 已支付 2 处理中 3 已取消 5 已完成
     */
    private int status;
    /**
     * 0 未支付 1 已支付 2 已退款
     */
    private int pay_status;
    /**
     * 1 已发货
     */
    private int distribution_status;
    /**
     * Integer codes stored as received; this class gives them no meaning and does no range check.
     */
    private int pay_type;
    private int distribution;
    private String accept_name;
    private String mobile;
    /**
     * 地区编码
     */
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * 卖家用户 id
     */
    private int mid;
    private String name;
    /**
     * 买家用户 id
     */
    private int user_id;
    private String nickname;
    private String express_name;
    private String express_code;
    /**
     * Holds whatever list was set, possibly null; the getter returns that same reference.
     */
    private List<Bean_product> products;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Returns the raw code; values outside the documented ones pass through unchanged.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Raw payment code, which is separate from status, so each has to be checked on its own.
     */
    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public int getDistribution_status() {
        return distribution_status;
    }

    public void setDistribution_status(int distribution_status) {
        this.distribution_status = distribution_status;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getDistribution() {
        return distribution;
    }

    public void setDistribution(int distribution) {
        this.distribution = distribution;
    }

    public String getAccept_name() {
        return accept_name;
    }

    public void setAccept_name(String accept_name) {
        this.accept_name = accept_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getExpress_name() {
        return express_name;
    }

    public void setExpress_name(String express_name) {
        this.express_name = express_name;
    }

    public String getExpress_code() {
        return express_code;
    }

    public void setExpress_code(String express_code) {
        this.express_code = express_code;
    }

    /**
     * Returns the stored list itself, so edits through it change this order. It is null if never
     * set.
     */
    public List<Bean_product> getProducts() {
        return products;
    }

    public void setProducts(List<Bean_product> products) {
        this.products = products;
    }
}
