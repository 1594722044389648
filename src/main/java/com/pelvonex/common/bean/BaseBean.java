/*
 * Holder for the status and info fields, extended by ListBean and required by BeanRequest's type
 * bound.
 */
package com.pelvonex.common.bean;

/**
 * 服务器返回的基础结构：status、info
 */
public class BaseBean {
    private int status;
    private String info;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
