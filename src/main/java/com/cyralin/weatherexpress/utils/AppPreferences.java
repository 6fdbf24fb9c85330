/*
 * Forwards a long write and a boolean read to the shared preference helper, passing key, value and
 * default through unchanged.
 */
package com.cyralin.weatherexpress.utils;

import android.content.Context;

import com.oa.eastfirst.util.PreferenceUtils;

public class AppPreferences {
    public static void putLong(Context context, String key, long value) {
        PreferenceUtils.putLong(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return PreferenceUtils.getBoolean(context, key, def);
    }
}
