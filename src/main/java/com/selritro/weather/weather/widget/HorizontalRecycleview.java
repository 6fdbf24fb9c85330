/*
 * Keeps a horizontal list inside a vertically scrolling parent from losing its gestures. On
 * touch-down it asks the parent not to intercept. On a move that is more vertical than horizontal
 * it withdraws that request, so the parent can take over the scroll.
 */
package com.selritro.weather.weather.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalRecycleview extends RecyclerView {
    private float lastX = 0;
    private float lastY = 0;

    public HorizontalRecycleview(Context context) {
        super(context);
    }

    public HorizontalRecycleview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture before its direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);

                break;

            case MotionEvent.ACTION_MOVE:
                //仅屏蔽左右滑动事件，让父容器处理上下滑动事件
                float dx = x - lastX;
                float dy = y - lastY;
                // Compares only the step since the previous event; a step with dx 3 and dy 10
                // hands the gesture back.
                if (Math.abs(dx) < Math.abs(dy)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;

            case MotionEvent.ACTION_UP:
                break;
        }

        // Updated on every event, DOWN included, so the first MOVE measures from the touch-down
        // point.
        lastX = x;
        lastY = y;

        return super.dispatchTouchEvent(e);
    }
}
