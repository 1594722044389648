/*
 * Plain fastjson bean for one shipping address: recipient, phone, region codes, street address and
 * postal code. It is Serializable, so it can be put into an Intent or Bundle.
 */
package com.cn.altetix.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 收货地址
 */
public class Bean_Address implements Serializable {
    /**
     * Fixed so that serialized copies stay readable when fields are added.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String accept_name;
    private String mobile;
    /**
     * 地区编码
     */
    private String province;
    private String city;
    private String area;
    private String address;
    private String zip;
    /**
     * 1 = 默认地址；服务器字段名 default 是 Java 关键字
     */
    @JSONField(name = "default")
    private int default_;

    /**
     * Server id of the address; 0 until set.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public int getDefault_() {
        return default_;
    }

    /**
     * Setting 1 marks only this object as the default; nothing here clears the flag on other
     * addresses.
     */
    public void setDefault_(int default_) {
        this.default_ = default_;
    }
}
