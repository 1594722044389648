/*
 * Sends a Volley request whose reply body must be a JSON object, and hands the parsed object or
 * the error to the two listeners given at construction. The constructor picks the retry policy and
 * triggers a log upload check. Volley then calls getHeaders and getParams to build the request,
 * parseNetworkResponse or parseNetworkError on its worker thread, and deliverResponse or
 * deliverError on delivery.
 */
package com.easemob.redpacketsdk.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.easemob.redpacketsdk.utils.FileUtil;
import com.easemob.redpacketsdk.utils.RequestUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 部分核心Request
 *
 */
public class RPRequest extends Request {
    private Response.Listener<JSONObject> listener;
    private Response.ErrorListener errorListener;
    private Map<String, String> params;

    public RPRequest(int method, String url, RetryPolicy retryPolicy, Map<String, String> params, Response
                     .Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        // A null policy falls back to a 30-second timeout with zero retries and a backoff
        // multiplier of 1.0, so a slow call fails once instead of being repeated.
        if (retryPolicy != null) {
            setRetryPolicy(retryPolicy);
        } else {
            setRetryPolicy(new DefaultRetryPolicy(30000, 0,
                    1.0F));
        }
        this.params = params;
        this.listener = listener;
        this.errorListener = errorListener;
        /** 检查并上报日志 */
        FileUtil.getInstance().checkUpload(System.currentTimeMillis());
    }

    protected void deliverJsonResponse(JSONObject response) {
        listener.onResponse(response);
    }

    public void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
    }

    @Override
    protected void deliverResponse(Object response) {
        // The cast matches because parseNetworkResponse only ever produces a JSONObject result.
        deliverJsonResponse((JSONObject) response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return RequestUtil.getInstance().getRequestHeader();
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // Returned as given; the GET and DELETE factories in RPRequestHelper pass null here.
        return params;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // When the server sent a body, the error is replaced by one whose message is that body
        // text, so listeners can read the server's reply through getMessage.
        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            volleyError = new VolleyError(new String(volleyError.networkResponse.data));
        }
        return volleyError;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result;
        try {
            String jsonStr = new String(response.data, "UTF-8");
            result = Response.success(new JSONObject(jsonStr), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception je) {
            // Malformed JSON or any other failure while decoding becomes a ParseError, which
            // Volley then routes to deliverError.
            result = Response.error(new ParseError(je));
        }
        return result;
    }
}
