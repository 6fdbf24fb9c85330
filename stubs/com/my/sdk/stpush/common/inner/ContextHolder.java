// Stand-in for the ST push SDK's context holder (closed, not served): keeps the application context.
package com.my.sdk.stpush.common.inner;

import android.content.Context;

public final class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();
    private Context context;

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context ctx) {
        context = ctx;
    }

    public synchronized Context getContext() {
        return context;
    }
}
