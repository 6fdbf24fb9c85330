// Stand-in for NCalendar's (com.necer:ncalendar, not served) size helper under the mangled name the
// V1.5.9 code imports: dp to pixels at the screen's density.
package com.necer.g;

import android.content.res.Resources;
import android.util.TypedValue;

public final class d_2 {
    private d_2() {}

    public static float bY(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
