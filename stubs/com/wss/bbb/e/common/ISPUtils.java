// Stand-in for the WSS ad-mediation SDK (closed, not served): the storage interface the app
// implements for the SDK (PrefsUtils).
package com.wss.bbb.e.common;

import android.content.Context;

public interface ISPUtils {
    boolean contains(Context context, String key);

    boolean getBoolean(Context context, String key, boolean defaultValue);

    float getFloat(Context context, String key, float fallback);

    int getInt(Context context, String key, int fallback);

    long getLong(Context context, String key, long fallback);

    String getString(Context context, String key, String fallback);

    void putBoolean(Context context, String key, boolean value);

    void putFloat(Context context, String key, float value);

    void putInt(Context context, String key, int value);

    void putLong(Context context, String key, long value);

    void putString(Context context, String key, String value);
}
