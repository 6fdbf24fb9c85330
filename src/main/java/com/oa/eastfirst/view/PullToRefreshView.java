/*
 * Wraps a list as its second child, below a header text view it inserts at index 0. It watches
 * touches without taking them: a down while the list's first row sits at the top arms the gesture,
 * and an up lower by more than a fifth of the view's height fires onRefresh. The caller then calls
 * showRefreshResult, which hides the header after 1.5 s, or stopRefreshing to hide it at once.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A news list's pull to refresh: pulling the list down from its top by a fifth of the view shows
 * "正在刷新" and asks the listener; the result line ("为您推荐N条新闻") shows for a moment after.
 */
public class PullToRefreshView extends LinearLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final TextView header;
    private OnRefreshListener listener;
    /**
     * -1 means no gesture is armed; otherwise it holds the y of the armed down event.
     */
    private float downY = -1;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        // The padding is 16 pixels, not dp.
        header.setPadding(0, 16, 0, 16);
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    private boolean listAtTop() {
        View list = getChildCount() > 1 ? getChildAt(1) : null;
        // A missing or non-list second child counts as at the top, and so does an empty list.
        return !(list instanceof AbsListView) || ((AbsListView) list).getFirstVisiblePosition() == 0
                && (((AbsListView) list).getChildCount() == 0 || ((AbsListView) list).getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = listAtTop() ? ev.getY() : -1;
        } else if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0 && ev.getY() - downY > getHeight() / 5f) {
            downY = -1;
            header.setText("正在刷新");
            header.setVisibility(VISIBLE);
            if (listener != null) listener.onRefresh();
        }
        // Always returns false, so the list keeps getting every event and scrolls normally.
        return false;
    }

    public void stopRefreshing() {
        header.setVisibility(GONE);
    }

    public void showRefreshResult(int count) {
        header.setText("为您推荐" + count + "条新闻");
        header.setVisibility(VISIBLE);
        postDelayed(new Runnable() {
            public void run() {
                stopRefreshing();
            }
        }, 1500);
    }
}
