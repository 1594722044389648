// Stand-in for the Easemob red packet SDK (com.easemob.redpacketsdk): no registry serves it.
package com.easemob.redpacketsdk.request;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a Volley error into the server's JSON error ({"code", "message"}) when the error carries
 * one; otherwise an empty object, so the caller's defaults apply.
 */
public class VolleyErrorParser {

    public static JSONObject parse(VolleyError error) {
        if (error != null) {
            String body = error.getMessage();
            if (error.networkResponse != null && error.networkResponse.data != null) {
                body = new String(error.networkResponse.data);
            }
            if (body != null) {
                try {
                    return new JSONObject(body);
                } catch (JSONException e) {
                    // not a JSON body
                }
            }
        }
        return new JSONObject();
    }
}
