/*
 * Forwards int reads and writes to PreferenceUtils with the same key and default.
 */
package com.oa.eastfirst.util;

import android.content.Context;

public class BooleanPrefs {
    public static int getInt(Context context, String key, int def) {
        return PreferenceUtils.getInt(context, key, def);
    }

    public static void putInt(Context context, String key, int value) {
        PreferenceUtils.putInt(context, key, value);
    }
}
