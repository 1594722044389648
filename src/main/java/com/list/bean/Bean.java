package com.list.bean;

import com.pelvonex.common.bean.BaseBean;

/**
 * data 为单个值的返回结构；Bean<String> 时 data 保留原始 JSON 文本
 */
public class Bean<T> extends BaseBean {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
