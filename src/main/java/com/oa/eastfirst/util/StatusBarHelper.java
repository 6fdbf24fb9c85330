package com.oa.eastfirst.util;

import android.app.Activity;

/**
 * Reads the status bar height of an activity's screen.
 */
public class StatusBarHelper {
    private final Activity activity;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public int getStatusBarHeight() {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : DimenUtils.dp2px(25);
    }
}
