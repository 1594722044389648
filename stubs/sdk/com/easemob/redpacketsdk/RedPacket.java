// Stand-in for the Easemob red packet SDK (com.easemob.redpacketsdk): no registry serves it.
package com.easemob.redpacketsdk;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.easemob.redpacketsdk.utils.RPLogger;

/**
 * Entry point: keeps the app's context and its user callbacks, and runs the red packet requests
 * on a Volley queue.
 */
public class RedPacket {

    private static final RedPacket instance = new RedPacket();

    private Context context;
    private String authMethod;
    private RPInitRedPacketCallback initCallback;
    private RequestQueue requestQueue;

    public static RedPacket getInstance() {
        return instance;
    }

    public void initRedPacket(Context context, String authMethod, RPInitRedPacketCallback callback) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.authMethod = authMethod;
        this.initCallback = callback;
    }

    public void setDebugMode(boolean debug) {
        RPLogger.setDebug(debug);
    }

    public Context getContext() {
        return context;
    }

    public synchronized <T> void addToRequestQueue(Request<T> request, String tag) {
        if (context == null) {
            throw new IllegalStateException("RedPacket.initRedPacket has not been called");
        }
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        request.setTag(tag);
        requestQueue.add(request);
    }
}
