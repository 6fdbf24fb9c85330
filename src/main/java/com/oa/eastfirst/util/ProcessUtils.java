/*
 * Asks the activity manager for the running processes and reports whether any process name starts
 * with the package name. A secondary process such as "pkg:remote" therefore also counts.
 */
package com.oa.eastfirst.util;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessUtils {
    /** Whether a process of the package runs now. */
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service or a null process list counts as not running.
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.processName.startsWith(packageName)) {
                return true;
            }
        }
        return false;
    }
}
