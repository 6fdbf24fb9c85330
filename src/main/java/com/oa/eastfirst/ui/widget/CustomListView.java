/*
 * A ListView whose scrolling can be switched off with setRefreshDisable. While it is off, scrollTo
 * is ignored, and only taps reach the ListView's touch handling; drags are consumed.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CustomListView extends ListView {

    private int headerOffset;

    private boolean refreshDisabled = false;

    public void setRefreshDisable(boolean flag) {
        refreshDisabled = flag;
    }

    public boolean isRefreshDisabled() {
        return refreshDisabled;
    }


    /**
     * While refresh is disabled, scrollTo calls are dropped and the scroll position stays where it
     * is.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (!refreshDisabled) {
            super.scrollTo(x, y);
        }
    }


    private float downRawY;
    private boolean moved;

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * When disabled, DOWN goes to ListView and MOVE never does. UP or CANCEL reach it only if the
     * finger stayed within 15 px vertically of the down point, so a tap still clicks an item.
     * Example: down at raw y 400 and a move to 420 give 20 > 15, so the release is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = true;
        if (refreshDisabled) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downRawY = ev.getRawY();
                    moved = false;
                    return super.onTouchEvent(ev);
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (moved) {
                        ret = moved;
                    } else {
                        ret = super.onTouchEvent(ev);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float rawY = ev.getRawY();
                    float deltaY = rawY - downRawY;
                    if (Math.abs(deltaY) > 15f) {
                        moved = true;
                    } else {
                        moved = false;
                    }
                    ret = moved;
                    break;
                default:
                    ret = moved;
                    break;
            }
        } else {
            ret = super.onTouchEvent(ev);
        }
        return ret;
    }
}
