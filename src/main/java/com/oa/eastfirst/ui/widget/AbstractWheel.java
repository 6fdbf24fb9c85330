/*
 * A vertical LinearLayout that holds at most three adapter rows: the one before the current item,
 * the current one, and the one after. It rebuilds those rows whenever the adapter or the current
 * item changes. A drag is turned into single-item steps, each a third of the view's height long.
 * Scroll listeners are told when a touch goes down and when it is released or cancelled.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.oa.eastfirst.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the adapter's items around the current one; dragging by an item's height
 * turns it by one, and the listeners hear each turn start and end.
 */
public class AbstractWheel extends LinearLayout {
    public interface OnWheelScrollListener {
        void onScrollingStarted(AbstractWheel wheel);

        void onScrollingFinished(AbstractWheel wheel);
    }

    /**
     * Listeners are called in the order they were added; a listener added twice is called twice.
     */
    private final List<OnWheelScrollListener> listeners = new ArrayList<OnWheelScrollListener>();
    private NumericWheelAdapter adapter;
    private int currentItem;
    private float lastY;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter != null && adapter.getItemsCount() > 0) {
            // The index is clamped to the adapter's range. With 10 items, -2 becomes 0 and 15
            // becomes 9. With no adapter or an empty one, the call does nothing.
            currentItem = Math.max(0, Math.min(adapter.getItemsCount() - 1, index));
            rebuild();
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        listeners.add(listener);
    }

    private void rebuild() {
        removeAllViews();
        // A null adapter stops the loop at once, leaving the wheel empty. Rows outside the range
        // are skipped, so at item 0 only two rows are shown.
        for (int i = currentItem - 1; adapter != null && i <= currentItem + 1; i++) {
            if (i >= 0 && i < adapter.getItemsCount()) addView(adapter.getItem(i, null, this));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // In a view 300px tall, each step is 100px. Before layout the height is 0, and max(1, …)
        // keeps the step positive.
        int step = Math.max(1, getHeight() / 3);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            for (OnWheelScrollListener listener : listeners) listener.onScrollingStarted(this);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - lastY) >= step) {
            // Moving the finger up goes to the next item, and moving it down goes to the previous
            // one. Resetting lastY means each further step needs another full step of distance. A
            // single move event advances at most one item, however far it jumps.
            setCurrentItem(currentItem + (ev.getY() < lastY ? 1 : -1));
            lastY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            for (OnWheelScrollListener listener : listeners) listener.onScrollingFinished(this);
        }
        // Consuming every event keeps the later MOVE and UP events coming to this view.
        return true;
    }
}
