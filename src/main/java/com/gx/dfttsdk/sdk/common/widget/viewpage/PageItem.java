package com.gx.dfttsdk.sdk.common.widget.viewpage;

import android.view.View;

/**
 * One page of a CustomViewPager: its view, its tab title, and a hook for when it is selected.
 */
public abstract class PageItem {
    public abstract View getView();

    public abstract String getTitle();

    public void onSelected() {
    }
}
