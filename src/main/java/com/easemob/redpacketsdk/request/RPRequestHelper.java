/*
 * Base class for request classes that talk to the red packet server and report to an
 * RPValueCallback. Each create method records the URL and builds either a Volley JsonObjectRequest
 * with shared headers or an RPRequest, with this helper as both listener and error listener; the
 * public post, get and delete methods put that request on the RedPacket queue. Replies pass
 * through onResponse to dispatchResponse, which hands bodies with code "0000" to the subclass's
 * handleSuccess and all others to deliverError. Transport failures go through onErrorResponse,
 * which also writes an error record. setCallback must be called before a reply arrives, because
 * the deliver methods do nothing without a callback.
 */
package com.easemob.redpacketsdk.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.ErrorLogBean;
import com.easemob.redpacketsdk.utils.FileUtil;
import com.easemob.redpacketsdk.utils.RPLogger;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketsdk.utils.RequestUtil;

import java.util.Map;

import org.json.JSONObject;

public abstract class RPRequestHelper<T> implements Response.ErrorListener, Response.Listener {
    /**
     * Last URL passed to any create method; onErrorResponse writes it into the error record, so a
     * helper reused for several requests logs the most recent one.
     */
    private String url;
    private RPValueCallback<T> callback;

    protected JsonObjectRequest createJsonRequest(String url, String jsonStr) {
        this.url = url;
        // The anonymous subclass only adds the same shared request headers that RPRequest sends;
        // the body is the JSON string as given.
        return new JsonObjectRequest(Request.Method.POST, url, jsonStr, this, this) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return RequestUtil.getInstance().getRequestHeader();
            }
        };
    }

    protected JsonObjectRequest createJsonObjectRequest(String url, JSONObject jsonObj) {
        this.url = url;
        return new JsonObjectRequest(Request.Method.POST, url, jsonObj, this, this) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return RequestUtil.getInstance().getRequestHeader();
            }
        };
    }

    protected RPRequest createGetRequest(String url) {
        this.url = url;
        return new RPRequest(Request.Method.GET, url, null, null, this, this);
    }

    protected RPRequest createPostRequestWithPolicy(String url, RetryPolicy retryPolicy, final Map<String, String> params) {
        this.url = url;
        return new RPRequest(Request.Method.POST, url, retryPolicy, params, this, this);
    }

    protected RPRequest createPostRequest(String url, final Map<String, String> params) {
        this.url = url;
        return new RPRequest(Request.Method.POST, url, null, params, this, this);
    }

    protected RPRequest createDeleteRequest(String url) {
        this.url = url;
        return new RPRequest(Request.Method.DELETE, url, null, null, this, this);
    }

    public void postWithRetryPolicy(String url, RetryPolicy retryPolicy, Map<String, String> params) {
        RedPacket.getInstance().addToRequestQueue(createPostRequestWithPolicy(url, retryPolicy, params), "");
    }

    public void postJsonString(String url, String json) {
        RedPacket.getInstance().addToRequestQueue(createJsonRequest(url, json), "");
    }

    public void postWithParams(String url, Map<String, String> params) {
        RedPacket.getInstance().addToRequestQueue(createPostRequest(url, params), "");
    }

    public void postJsonObject(String url, JSONObject jsonObject) {
        RedPacket.getInstance().addToRequestQueue(createJsonObjectRequest(url, jsonObject), "");
    }

    public void dispatchResponse(JSONObject response) {
        if (response != null) {
            // A missing code becomes an empty string, which fails the "0000" test and is delivered
            // as an error. Example: {"code":"1001","message":"x"} leads to deliverError("1001",
            // "x").
            String code = response.optString("code");
            String message = response.optString("message", "fallback message");
            if (code.equals("0000")) {
                handleSuccess(response);
            } else {
                RPLogger.log("RPRequestHelper", response.toString());
                deliverError(code, message);
            }
        } else {
            // A null body gets a fixed code and user-facing message instead of reaching
            // handleSuccess.
            deliverError("-103", "好像哪里出了点问题，请稍后再试！");
        }
    }

    public void delete(String url) {
        RedPacket.getInstance().addToRequestQueue(createDeleteRequest(url), "");
    }

    public void get(String url) {
        RedPacket.getInstance().addToRequestQueue(createGetRequest(url), "");
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (null != error) {
            RPLogger.log("RPOriginalHelper", error.toString());
        }
        JSONObject parseResponse = VolleyErrorParser.parse(error);
        // The parsed object is dereferenced right away, so the parser has to return a non-null
        // object even when the error is null.
        RPLogger.log("RPRequestHelper", parseResponse.toString());
        String errCode = parseResponse.optString("code", "-103");
        String message = parseResponse.optString("message", "好像哪里出了点问题，请稍后再试。");
        // For codes -1 and -2 the stored token is cleared and the message emptied before the
        // callback sees them.
        if (errCode.equals("-1") || errCode.equals("-2")) {
            RPPreferenceManager.getInstance().setRPToken("");
            message = "";
        }
        deliverError(errCode, message);

        // 记录错误日志到文件
        ErrorLogBean errorLogBean = FileUtil.getInstance().createObject("rp.error.be", url, String.valueOf(System.currentTimeMillis()), message, RequestUtil.getInstance().getRequestId());
        FileUtil.getInstance().writeObjectToFile(errorLogBean);
    }

    @Override
    public void onResponse(Object response) {
        // Both request kinds built here deliver a JSONObject, so the cast matches what Volley
        // passes in.
        dispatchResponse((JSONObject) response);
    }

    protected void deliverError(String errCode, String errorMsg) {
        // Without a callback the error is dropped, with no exception and no log.
        if (null != callback) {
            callback.onError(errCode, errorMsg);
        }
    }

    /**
     * 设置回调函数。
     */
    public void setCallback(RPValueCallback<T> callback) {
        this.callback = callback;
    }

    protected void deliverSuccess(T object) {
        if (null != callback) {
            callback.onSuccess(object);
        }
    }

    /**
     * Receives only bodies whose code is "0000"; subclasses turn them into T and can report it
     * through deliverSuccess.
     */
    protected abstract void handleSuccess(JSONObject resObject);
}
