/*
 * Reads one string setting from the PreferenceUtils file, using the caller's default.
 */
package com.oa.eastfirst.util;

import android.content.Context;

public class SharedPrefsReader {
    public static String getString(Context context, String key, String def) {
        return PreferenceUtils.getString(context, key, def);
    }
}
