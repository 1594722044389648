/*
 * Starts a request by wrapping the API and listener in a DataServer, executing it at once, and
 * returning that DataServer to the caller.
 */
package com.net;

import com.pelvonex.common.api.AbstractApi;
import com.pelvonex.common.bean.BaseBean;

/**
 * 网络请求数据
 */

public class DataFromServer {

    /**
     * 执行所有请求
     */
    public <T extends BaseBean> DataServer<T> request(AbstractApi request, DataServer.RequestResultListener<T> requestResultListener) {
        DataServer<T> data = new DataServer<T>(request, requestResultListener);
        data.execute();
        return data;
    }


}
