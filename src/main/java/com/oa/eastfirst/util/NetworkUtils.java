/*
 * Hands the connectivity check to Utils.isNetworkAvailable for callers that use this name.
 */
package com.oa.eastfirst.util;

import android.content.Context;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        return Utils.isNetworkAvailable(context);
    }
}
