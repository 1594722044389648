/*
 * Worker thread that runs one lookup for its owner, passing the owner's d field and b() result to
 * f.a, then hands the outcome back to the owner or logs the owner's a() as an error.
 */
package com.huawei.android.pushagent.b.b;

import com.huawei.android.pushagent.a.e;
import com.huawei.android.pushagent.c.c.f;

class b extends Thread {
    final a a_4;

    b(a owner, String name) {
        super(name);
        this.a_4 = owner;
    }

    @Override
    public void run() {
        try {
            e result = f.a(this.a_4.d, this.a_4.b());
            // A null result is replaced by a fresh e built from the same d value, so the V() check
            // below always has an object to test.
            if (result == null) {
                result = new e(this.a_4.d);
            }
            if (result.V()) {
                a.access$4500(this.a_4, result);
            } else {
                com.huawei.android.pushagent.c.a.e.b("PushLogSC2705", "query trs error:" + this.a_4.a());
            }
        } catch (Exception ex) {
            // Any exception is logged with its stack trace and the thread simply ends.
            com.huawei.android.pushagent.c.a.e.c("PushLogSC2705", ex.toString(), ex);
        }
    }
}
