/*
 * Contract for sending requests described by an AbstractApi and getting back a BeanRequest typed
 * to a BaseBean subclass. The overloads of request and loadingRequest add, in turn, a success
 * listener and an error listener, and the longest loadingRequest also takes a tag. The remaining
 * methods cancel a request, expose an error listener and switch cache use.
 */
package com.pelvonex.common.helper;

import com.android.volley.Response;
import com.pelvonex.common.api.AbstractApi;
import com.pelvonex.common.bean.BaseBean;

public interface IHttpClient {
    <T extends BaseBean> BeanRequest<T> request(AbstractApi api);

    <T extends BaseBean> BeanRequest<T> request(AbstractApi api, BeanRequest.SuccessListener<T> listener);

    <T extends BaseBean> BeanRequest<T> request(AbstractApi api, BeanRequest.SuccessListener<T> listener, Response.ErrorListener errorListener);

    <T extends BaseBean> BeanRequest<T> loadingRequest(AbstractApi api);

    <T extends BaseBean> BeanRequest<T> loadingRequest(AbstractApi api, BeanRequest.SuccessListener<T> listener);

    <T extends BaseBean> BeanRequest<T> loadingRequest(AbstractApi api, BeanRequest.SuccessListener<T> listener, Response.ErrorListener errorListener);

    <T extends BaseBean> BeanRequest<T> loadingRequest(AbstractApi api, BeanRequest.SuccessListener<T> listener, Response.ErrorListener errorListener, String tag);

    void cancelRequest(BeanRequest request);
    Response.ErrorListener getErrorListener();
    void setUseCache(boolean value);
}
