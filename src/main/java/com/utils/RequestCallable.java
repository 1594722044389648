/*
 * Wraps one synchronous HTTP fetch as a Callable that yields the response body as a string.
 */
package com.utils;

import com.cn.altetix.api.RequestUrl;
import com.net.OkHttpUtil;

import java.util.concurrent.Callable;

import okhttp3.Response;

public class RequestCallable implements Callable<String> {
    RequestUrl requestParams;
    private String url;
    public RequestCallable(RequestUrl requestParams) {
        this.requestParams = requestParams;
    }

    public RequestCallable(String url) {
        this.url = url;
    }

    @Override
    public String call() throws Exception {
        // Each constructor sets only one of the two fields; if that field was given null, call
        // returns null.
        if(requestParams != null){
            Response response = OkHttpUtil.execute(requestParams.getRequest());
            if (response.isSuccessful()) {
                return response.body().string();
            }
            // A non-2xx response is closed and falls through to return null.
            response.close();
        }else if(url!= null){
            return OkHttpUtil.getStringFromServer(url);
        }
        return null;
    }
}
