// Stand-in for the Easemob red packet SDK (com.easemob.redpacketsdk): no registry serves it.
package com.easemob.redpacketsdk.utils;

import android.util.Log;

/** Logs only in debug mode (RedPacket.setDebugMode). */
public class RPLogger {

    private static boolean debug;

    public static void setDebug(boolean debug) {
        RPLogger.debug = debug;
    }

    public static void log(String tag, String message) {
        if (debug) {
            Log.d(tag, String.valueOf(message));
        }
    }
}
