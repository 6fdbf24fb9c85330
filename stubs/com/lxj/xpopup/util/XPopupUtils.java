// Stand-in for XPopup's (li-xiaojun, not served) XPopupUtils under the mangled names the code calls:
// ba is the window width in pixels.
package com.lxj.xpopup.util;

import android.content.Context;

public final class XPopupUtils {
    private XPopupUtils() {}

    public static int ba(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
