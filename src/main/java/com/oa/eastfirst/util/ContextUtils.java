/*
 * Returns the Context that DimenUtils.getContext provides.
 */
package com.oa.eastfirst.util;

import android.content.Context;

public class ContextUtils {
    public static Context getContext() {
        return DimenUtils.getContext();
    }
}
