package com.oa.eastfirst.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Wraps a scrolling view: pulling it down from its top by a third of its height asks the listener
 * to refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /** Hears a pull; implement either method. */
    public interface OnRefreshListener<V extends View> {
        default void onRefresh(PullToRefreshBase<V> refreshView) {
            onPullRefresh(refreshView);
        }

        default void onPullRefresh(PullToRefreshBase<V> refreshView) {
        }
    }

    protected final T refreshableView;
    private OnRefreshListener<T> listener;
    private float downY = -1;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the wrapped view shows its first row at the top. */
    protected abstract boolean isReadyForPull();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = isReadyForPull() ? ev.getY() : -1;
        } else if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0
                && ev.getY() - downY > getHeight() / 3f && listener != null) {
            downY = -1;
            listener.onRefresh(this);
        }
        return false;
    }
}
