/*
 * ScrollView that forwards every scroll change to a change listener and then re-arms a delayed
 * stop check. Each change cancels the pending check and posts a new one, so the stop listener
 * fires only once STOP_MILLIS pass with no further change.
 */
package com.gx.dfttsdk.sdk.news.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll change, and the stop once it has not moved for a moment.
 */
public class DfttScrollView extends ScrollView {
    /**
     * Quiet time in milliseconds that counts as stopped.
     */
    private static final long STOP_MILLIS = 100;

    public interface OnScrollChangedListener {
        void onScrollChanged(DfttScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public interface OnScrollStoppedListener {
        void onScrollStopped();
    }

    private OnScrollChangedListener changedListener;
    private OnScrollStoppedListener stoppedListener;
    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            // The listener is read when the check runs, so one set during a scroll still receives
            // the stop.
            if (stoppedListener != null) stoppedListener.onScrollStopped();
        }
    };

    public DfttScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDfttScrollViewListener(OnScrollChangedListener listener) {
        changedListener = listener;
    }

    public void setOnScrollStoppedListener(OnScrollStoppedListener listener) {
        stoppedListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (changedListener != null) changedListener.onScrollChanged(this, x, y, oldx, oldy);
        // Cancelling first keeps at most one check pending. Otherwise every change during a fling
        // would end in its own stop call.
        removeCallbacks(stopCheck);
        postDelayed(stopCheck, STOP_MILLIS);
    }
}
