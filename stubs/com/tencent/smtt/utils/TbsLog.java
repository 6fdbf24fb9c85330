// Stand-in for the TBS (X5 web view) SDK logger (closed, not served): writes to android.util.Log.
package com.tencent.smtt.utils;

import android.util.Log;

public final class TbsLog {
    private TbsLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
