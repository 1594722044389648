/*
 * Data holder for one shop result: the owner's uid, a name, a picture string, a tel and an addr.
 * All are plain get/set pairs with no validation.
 */
package com.list.bean;

/**
 * 店铺搜索结果
 */
public class Bean_Shop {
    /**
     * 店主用户 id
     */
    private int uid;
    private String name;
    /**
     * 逗号分隔的图片地址
     */
    private String pic;
    private String tel;
    private String addr;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the joined string without splitting it; the value is null when never set.
     */
    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
