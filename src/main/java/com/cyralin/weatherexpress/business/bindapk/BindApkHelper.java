/*
 * Reads and writes the partner-app settings in shared preferences under "bindapk." keys. Each
 * string getter returns an empty string when its key was never written. The prompt and badge flags
 * are only written in this class.
 */
package com.cyralin.weatherexpress.business.bindapk;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.oa.eastfirst.util.PreferenceUtils;

/**
 * The partner app offered for download, as the server configured it ("bindapk.*" settings).
 */
public class BindApkHelper {
    public static void setPromptEnabled(Context context, boolean enabled) {
        PreferenceUtils.putBoolean(context, "bindapk.prompt", enabled);
    }

    public static void setBadgeEnabled(Context context, boolean enabled) {
        PreferenceUtils.putBoolean(context, "bindapk.badge", enabled);
    }

    public static String getDownloadUrl(Context context) {
        return PreferenceUtils.getString(context, "bindapk.url", "");
    }

    public static String getDescription(Context context) {
        return PreferenceUtils.getString(context, "bindapk.desc", "");
    }

    public static String getSizeText(Context context) {
        return PreferenceUtils.getString(context, "bindapk.size", "");
    }

    public static String getCountText(Context context) {
        return PreferenceUtils.getString(context, "bindapk.count", "");
    }

    public static String getAppName(Context context) {
        return PreferenceUtils.getString(context, "bindapk.name", "");
    }

    /**
     * This is this app's own manifest icon from its ApplicationInfo, not a value from the bindapk
     * settings.
     */
    public static int getIconResId(Context context) {
        return context.getApplicationInfo().icon;
    }

    public static Drawable getIconDrawable(Context context) {
        // Context.getDrawable(int) needs API 21 or later and loads the same icon resource.
        return context.getDrawable(getIconResId(context));
    }
}
