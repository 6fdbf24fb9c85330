// Stand-in for the ST push SDK's core provider (closed, not served): makes one push core.
package com.my.sdk.stpush.business;

import android.content.Context;

public final class PushCoreProvider {
    private static final PushCoreProvider INSTANCE = new PushCoreProvider();
    private PushCore core;

    public static PushCoreProvider getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (core == null && context != null) {
            core = new PushCore();
        }
    }

    public synchronized PushCore getCore() {
        return core;
    }
}
