// Stand-in for Pangle's content SDK dislike pager (closed, not served): holds the listener's pages,
// shows one at a time and measures each page's height; a tap on a page tells the listener.
package com.bytedance.sdk.dp.core.view.dislike;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import sdk.internal.core.ui.view.dialog.dislike.DislikeCallbacks;

public class DPPageFlipper extends ViewFlipper implements DislikeCallbacks {
    public DPPageFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(int count, final DislikeListener listener, boolean animate) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View page = listener.getPageView(i);
            if (page == null) {
                continue;
            }
            final int index = i;
            page.setOnClickListener(v -> listener.onPageClicked(index));
            addView(page);
        }
        listener.setCurrentPage(0);
    }

    @Override
    public int getPageHeight(int index) {
        View page = getChildAt(index);
        if (page == null) {
            return 0;
        }
        page.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
        return page.getMeasuredHeight();
    }
}
