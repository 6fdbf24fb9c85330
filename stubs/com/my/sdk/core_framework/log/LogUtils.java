// Stand-in for the ST push SDK's core-framework logger (closed, not served): writes to android.util.Log.
package com.my.sdk.core_framework.log;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
