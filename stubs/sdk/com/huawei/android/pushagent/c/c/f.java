// Stand-in for Huawei push SDK internals (com.huawei.android.pushagent): only what b/b/b.java calls.
package com.huawei.android.pushagent.c.c;

import android.content.Context;

import com.huawei.android.pushagent.a.e;

public class f {
    public static e a(Context context, String query) {
        return null;
    }
}
