// Stand-in for the ShareInstall SDK's preferences (closed, not served): kept in SharedPreferences.
package com.sh.sdk.shareinstall.business.util;

import android.content.Context;

public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("shareinstall", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
