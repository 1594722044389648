/*
 * Volley GET request whose URL comes from the API's built request. The body is decoded with the
 * charset from the response headers, UTF-8 when none is given, and parsed by fastjson into the
 * given type. Success goes to SuccessListener and parse failures go to the error listener as
 * ParseError.
 */
package com.pelvonex.common.helper;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.pelvonex.common.api.AbstractApi;
import com.pelvonex.common.bean.BaseBean;

import java.lang.reflect.Type;
import java.nio.charset.Charset;

/**
 * Volley 请求：按 AbstractApi 的地址 GET，结果解析为 T
 */
public class BeanRequest<T extends BaseBean> extends Request<T> {
    /**
     * A Type rather than a Class, so parameterized targets such as ListBean of some item type can
     * be parsed.
     */
    private final Type type;
    private final SuccessListener<T> listener;

    public BeanRequest(AbstractApi api, Type type, SuccessListener<T> listener, Response.ErrorListener errorListener) {
        super(Method.GET, api.getRequest().url().toString(), errorListener);
        this.type = type;
        this.listener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
            T bean = JSON.parseObject(json, type);
            return Response.success(bean, HttpHeaderParser.parseCacheHeaders(response));
        } catch (RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // With no listener the parsed response is dropped.
        if (listener != null) listener.onSuccess(response);
    }

    public interface SuccessListener<T> {
        void onSuccess(T bean);
    }
}
