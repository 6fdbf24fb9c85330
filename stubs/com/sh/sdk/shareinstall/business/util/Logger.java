// Stand-in for the ShareInstall SDK's logger (closed, not served): writes to android.util.Log.
package com.sh.sdk.shareinstall.business.util;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void log(String msg) {
        Log.d("ShareInstall", String.valueOf(msg));
    }
}
