// Stands in for Pangle's content SDK (com.bytedance.sdk.dp, not served): a content widget, whose
// fragment the app puts on screen.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();

    void destroy();
}
