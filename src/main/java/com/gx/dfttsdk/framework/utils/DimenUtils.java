/*
 * Converts sp to pixels by scaledDensity, so the user's font scale applies.
 */
package com.gx.dfttsdk.framework.utils;

import android.content.Context;

public class DimenUtils {
    public static float spToPx(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
