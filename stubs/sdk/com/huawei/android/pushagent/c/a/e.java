// Stand-in for Huawei push SDK internals (com.huawei.android.pushagent): only what b/b/b.java calls.
package com.huawei.android.pushagent.c.a;

public class e {
    public static void b(String tag, String message) {
    }

    public static void c(String tag, String message, Throwable t) {
    }
}
