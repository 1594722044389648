/*
 * Wraps one endpoint path and an optional method as an AbstractApi, which the request layer reads
 * back through getPath and requestMethod.
 */
package com.cn.altetix.api;

import com.pelvonex.common.api.AbstractApi;

public class RequestUrl extends AbstractApi {
    String path;
    Method method;
    /**
     * Leaves method null, so requestMethod returns null for requests built this way, as in
     * Activity_GoodsDetail.
     */
    public RequestUrl(String path) {
        this.path=path;
    }
    public RequestUrl(String path,Method method) {
        this.path=path;
        this.method = method;
    }
    @Override
    protected String getPath() {
        return path;
    }

    @Override
    public Method requestMethod() {

        return method;
    }
}
