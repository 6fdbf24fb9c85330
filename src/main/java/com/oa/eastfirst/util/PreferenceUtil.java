/*
 * Read-only forwards to PreferenceUtils. The boxed Boolean default is unboxed on the call, so a
 * null default throws a NullPointerException.
 */
package com.oa.eastfirst.util;

import android.content.Context;

public class PreferenceUtil {
    public static boolean getBoolean(Context context, String key, Boolean def) {
        return PreferenceUtils.getBoolean(context, key, def);
    }

    public static String getString(Context context, String key, String def) {
        return PreferenceUtils.getString(context, key, def);
    }

    public static long getLong(Context context, String key, long def) {
        return PreferenceUtils.getLong(context, key, def);
    }
}
