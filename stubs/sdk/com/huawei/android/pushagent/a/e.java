// Stand-in for Huawei push SDK internals (com.huawei.android.pushagent): only what b/b/b.java calls.
package com.huawei.android.pushagent.a;

import android.content.Context;

public class e {
    public e(Context context) {
    }

    public boolean V() {
        return false;
    }
}
