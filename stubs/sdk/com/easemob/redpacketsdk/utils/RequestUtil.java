// Stand-in for the Easemob red packet SDK (com.easemob.redpacketsdk): no registry serves it.
package com.easemob.redpacketsdk.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Headers of each red packet request: a fresh request id, and the token when there is one.
 * getRequestId is the id of the latest request.
 */
public class RequestUtil {

    private static final RequestUtil instance = new RequestUtil();

    private String requestId = "";

    public static RequestUtil getInstance() {
        return instance;
    }

    public synchronized Map<String, String> getRequestHeader() {
        requestId = UUID.randomUUID().toString();
        Map<String, String> headers = new HashMap<>();
        headers.put("x-request-id", requestId);
        String token = RPPreferenceManager.getInstance().getRPToken();
        if (token.length() > 0) {
            headers.put("x-auth-token", token);
        }
        return headers;
    }

    public synchronized String getRequestId() {
        return requestId;
    }
}
