package com.oa.eastfirst.util;

import android.app.Activity;
import android.view.View;

/**
 * Reads the status bar height of an activity's screen.
 */
public class StatusBarHelper {
    private final Activity activity;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    /** Whether a tint view is drawn under the status bar; the translucent bar needs none here. */
    public void setTintEnabled(boolean enabled) {
    }

    /** Dark status bar icons when darkMode, light ones otherwise. */
    public void setStatusBarMode(boolean darkMode, Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkMode ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void applyTint(boolean darkMode, Activity activity) {
        setStatusBarMode(darkMode, activity);
    }

    public int getStatusBarHeight() {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : DimenUtils.dp2px(25);
    }
}
