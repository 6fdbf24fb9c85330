// Stand-in for the ST push SDK's settings store (closed, not served): values in SharedPreferences.
package com.my.sdk.core_framework.utils;

import android.content.Context;

public class SettingsStore {
    protected static boolean put(Context context, String name, String key, String value) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    protected static String get(Context context, String name, String key, String defValue) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defValue);
    }

    protected static boolean contains(Context context, String name, String key) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).contains(key);
    }
}
