package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A refresh layout with a circle header; its listener hears a refresh start and end. */
public class CircleRefreshLayout extends FrameLayout {
    public interface OnRefreshStateListener {
        void onRefreshStart();

        void onRefreshComplete();
    }

    public CircleRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
