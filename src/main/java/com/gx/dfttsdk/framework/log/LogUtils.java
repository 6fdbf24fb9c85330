/*
 * Every method ends in one Log.d under a fixed tag; print, debug and log first turn any object,
 * null included, into text.
 */
package com.gx.dfttsdk.framework.log;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "dftt";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void print(Object object) {
        d(String.valueOf(object));
    }

    public static void debug(Object object) {
        print(object);
    }

    public static void log(Object object) {
        print(object);
    }
}
