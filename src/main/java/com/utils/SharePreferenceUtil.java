/*
 * Static helpers that read and write int, boolean and string values in one private preferences
 * file named NAME. Every call opens the file through the static mContext, so that field must be
 * set before first use, or sp() throws NullPointerException.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储；mContext 由 MyApplication.installMonitor 设置
 */
public class SharePreferenceUtil {
    public static final String NAME = "altetix";
    public static Context mContext;

    private static SharedPreferences sp() {
        return mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a get
        // right after sees the new value.
        sp().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
