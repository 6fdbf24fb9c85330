package com.cyralin.weatherexpress.utils;

import android.content.Context;
import android.util.Log;

/**
 * The app's event log and the device helpers its screens share.
 */
public class Utils {
    public static boolean isNetworkAvailable(Context context) {
        return com.oa.eastfirst.util.Utils.isNetworkAvailable(context);
    }

    public static int getStatusBarHeight(Context context) {
        return com.oa.eastfirst.util.Utils.getStatusBarHeight(context);
    }

    /** Records a user action under its event id. */
    public static void logEvent(String eventId) {
        Log.i("WeatherEvent", eventId);
    }

    public static void reportEvent(String eventId) {
        logEvent(eventId);
    }

    public static void i(String eventId) {
        logEvent(eventId);
    }
}
