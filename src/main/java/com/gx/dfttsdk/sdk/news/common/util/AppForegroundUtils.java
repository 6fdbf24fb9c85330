/*
 * Asks ActivityManager for the running processes and reports true when one of them has foreground
 * importance and a process name equal to the app's package name. A null process list counts as not
 * in the foreground.
 */
package com.gx.dfttsdk.sdk.news.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppForegroundUtils {
    /** True while the app's own process is in the foreground. */
    public static boolean isForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && context.getPackageName().equals(info.processName)) return true;
        }
        return false;
    }
}
