// Stand-in for Pangle's content SDK dislike content box (closed, not served): draws only the clip
// height set while its open animation runs (from the top or the bottom), and tells its callback of a
// tap on its background. The method I丨LLL keeps the SDK's name: it sets the pager it lays out.
package com.bytedance.sdk.dp.core.view.dislike;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import sdk.internal.core.ui.view.dialog.dislike.LayoutCallbacks;

public class DPNewDPDislikeRelativeLayout extends RelativeLayout {
    private View pager;
    private LayoutCallbacks.ContentCallback callback;
    private boolean clipEnabled;
    private boolean fromBottomToTop;
    private int clip;

    public DPNewDPDislikeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void I丨LLL(View pagerView) {
        pager = pagerView;
    }

    public void setCallback(LayoutCallbacks.ContentCallback c) {
        callback = c;
    }

    public void setClipAnimationEnable(boolean enable) {
        clipEnabled = enable;
    }

    public void setFromBottomToTop(boolean value) {
        fromBottomToTop = value;
    }

    public void setDrawingClip(int height) {
        clip = height;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (clipEnabled) {
            int h = getHeight();
            canvas.clipRect(0, fromBottomToTop ? h - clip : 0, getWidth(), fromBottomToTop ? h : clip);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && callback != null) {
            callback.onCallback();
        }
        return true;
    }
}
