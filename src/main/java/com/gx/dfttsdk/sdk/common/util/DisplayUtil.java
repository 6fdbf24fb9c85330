/*
 * Converts dp to pixels at the system density, rounding half up: 10 dp at density 1.5 gives 15.
 */
package com.gx.dfttsdk.sdk.common.util;

import android.content.res.Resources;

public class DisplayUtil {
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
