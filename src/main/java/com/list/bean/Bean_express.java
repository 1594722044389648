/*
 * Single-field holder for an express company's title string.
 */
package com.list.bean;

/**
 * 快递公司
 */
public class Bean_express {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
