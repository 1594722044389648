// Stand-in for Huawei push SDK internals (com.huawei.android.pushagent): only what b/b/b.java calls.
package com.huawei.android.pushagent.b.b;

import android.content.Context;

import com.huawei.android.pushagent.a.e;

public class a {
    Context d;

    String a() {
        return "";
    }

    String b() {
        return "";
    }

    static void access$4500(a owner, e result) {
    }
}
