/*
 * Data holder that pairs a time string with a context text. Both are plain get/set fields with no
 * parsing.
 */
package com.list.bean;

/**
 * 物流跟踪的一步
 */
public class Bean_Logistics {
    private String time;
    private String context;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
