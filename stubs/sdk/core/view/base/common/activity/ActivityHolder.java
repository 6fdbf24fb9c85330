// Stand-in for Pangle's content SDK activity holder (closed, not served): a detached widget's page
// is dropped from it; this build's widgets hold no page there.
package sdk.core.view.base.common.activity;

import android.app.Activity;

public final class ActivityHolder {
    private ActivityHolder() {
    }

    public static void remove(Activity activity) {
    }
}
