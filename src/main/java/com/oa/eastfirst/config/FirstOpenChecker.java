package com.oa.eastfirst.config;

import android.content.Context;

import com.oa.eastfirst.GuideActivity;
import com.oa.eastfirst.util.PrefsUtils;

/** Whether the guide is still to be shown: until its button clears the first-open flag. */
public class FirstOpenChecker {
    private final Context context;

    private FirstOpenChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FirstOpenChecker getInstance(Context context) {
        return new FirstOpenChecker(context);
    }

    public boolean shouldShowGuide() {
        return PrefsUtils.getBoolean(context, GuideActivity.IS_APP_FIRST_OPEN, true);
    }
}
