// Stands in for Pangle's content SDK (com.bytedance.sdk.dp, not served): a content widget, whose
// fragment the app puts on screen.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();

    void destroy();

    default Fragment getReportFragment() {
        return null;
    }

    default android.app.Fragment getReportFragment2() {
        return null;
    }

    default android.app.Fragment getFragment2() {
        return null;
    }

    default boolean canBackPress() {
        return true;
    }

    default void refresh() {
    }

    default android.content.res.Resources getResources2() {
        return getFragment().getResources();
    }
}
