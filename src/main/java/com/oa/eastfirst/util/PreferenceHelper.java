/*
 * Forwards boolean and string settings to PreferenceUtils, so they live in the same preferences
 * file. getString takes no default and returns an empty string when the key is absent.
 */
package com.oa.eastfirst.util;

import android.content.Context;

public class PreferenceHelper {
    public static boolean getBoolean(Context context, String key, boolean def) {
        return PreferenceUtils.getBoolean(context, key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceUtils.putBoolean(context, key, value);
    }

    public static String getString(Context context, String key) {
        return PreferenceUtils.getString(context, key, "");
    }

    public static void putString(Context context, String key, String value) {
        PreferenceUtils.putString(context, key, value);
    }
}
