// Stands in for Pangle's content SDK (com.bytedance.sdk.dp, not served): the draw feed's settings.
package com.bytedance.sdk.dp;

import android.view.View;

/**
 * Holds the settings DrawFeedFragment reads; obtain gives a fresh set, and each setter returns it
 * for chaining.
 */
public final class DPWidgetDrawParams {
    String adCodeId = "";
    int adOffset;
    int progressBarStyle;
    boolean hideClose;
    View.OnClickListener closeListener;
    IDPDrawListener listener;

    private DPWidgetDrawParams() {}

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    public DPWidgetDrawParams adCodeId(String adCodeId) {
        this.adCodeId = adCodeId;
        return this;
    }

    public DPWidgetDrawParams adOffset(int adOffset) {
        this.adOffset = adOffset;
        return this;
    }

    public DPWidgetDrawParams progressBarStyle(int style) {
        this.progressBarStyle = style;
        return this;
    }

    public DPWidgetDrawParams hideClose(boolean hide, View.OnClickListener listener) {
        this.hideClose = hide;
        this.closeListener = listener;
        return this;
    }

    public DPWidgetDrawParams listener(IDPDrawListener listener) {
        this.listener = listener;
        return this;
    }
}
