/*
 * Keeps the application context for helpers that take no context of their own, and falls back to
 * AppContext until init runs. Converts dp to rounded pixels and posts tasks to the main thread
 * through one shared handler.
 */
package com.oa.eastfirst.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import app.common.library.utils.AppContext;

/**
 * dp to pixel conversion by the screen density, and the context the old screens share.
 */
public class DimenUtils {
    private static Context context;
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void initActivity(Activity activity) {
        init(activity);
    }

    public static Context getContext() {
        return context != null ? context : AppContext.Companion.getContext();
    }

    public static int dp2px(double dp) {
        // Uses the system density, not the held context's. Adding 0.5 before the int cast rounds
        // to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, which is 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    public static int dpToPx(double dp) {
        return dp2px(dp);
    }

    public static void postOnUiThread(Runnable task) {
        uiHandler.post(task);
    }
}
