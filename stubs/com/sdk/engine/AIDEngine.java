// Stand-in for the AID device-id engine (closed, not served): keeps the context and params; produces no id.
package com.sdk.engine;

import android.content.Context;

public final class AIDEngine {
    private static Context context;
    private static AIDParams params;

    private AIDEngine() {
    }

    /** Keeps what it is given and returns 0 (accepted). */
    public static synchronized int init(Context ctx, AIDParams aidParams) {
        context = ctx == null ? null : (ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
        params = aidParams;
        return 0;
    }

    /** No id is ever produced, so the listener is never called. */
    public static void getUUID(Object listener) {
    }
}
