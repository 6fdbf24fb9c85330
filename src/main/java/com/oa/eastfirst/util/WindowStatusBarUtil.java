/*
 * Adds the translucent-status flag to an activity's window, so its content draws under the status
 * bar. Also offers three names that all return DimenUtils.dp2px, which uses the system density.
 */
package com.oa.eastfirst.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Translucent status bar and dp conversions for the old screens.
 */
public class WindowStatusBarUtil {
    public static void setTranslucent(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static int dip2px(double dp) {
        return DimenUtils.dp2px(dp);
    }

    public static int dp2px(double dp) {
        return DimenUtils.dp2px(dp);
    }

    public static int dpToPx(double dp) {
        return DimenUtils.dp2px(dp);
    }
}
