/*
 * Debug log wrappers. Adding "" makes a null message log as the text null.
 */
package com.pelvonex.common.utils;

import android.util.Log;

/**
 * 日志
 */
public class L {
    private static final String TAG = "altetix";

    public static void d(String msg) {
        Log.d(TAG, "" + msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, "" + msg);
    }
}
