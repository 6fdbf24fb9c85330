// Stand-in for Pangle's content SDK view helpers (closed, not served).
package sdk.internal.core.ui.common.util;

import android.content.Context;
import android.view.View;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
