/*
 * Adds a data list to BaseBean. getDataList replaces a null list with an empty one and keeps it,
 * so callers can iterate without a null check.
 */
package com.pelvonex.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * data 为数组的返回结构
 */
public class ListBean<T> extends BaseBean {
    public List<T> data;

    public List<T> getDataList() {
        if (data == null) data = new ArrayList<>();
        return data;
    }
}
