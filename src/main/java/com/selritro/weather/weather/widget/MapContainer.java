/*
 * Stops the registered ScrollView from intercepting while a gesture is under this container, and
 * lets it intercept again on release. setScrollView must be called before any touch reaches this
 * view, because onInterceptTouchEvent dereferences the field.
 */
package com.selritro.weather.weather.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class MapContainer extends RelativeLayout {
    private ScrollView scrollView;


    public MapContainer(Context context) {
        super(context);

    }

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            scrollView.requestDisallowInterceptTouchEvent(false);

        } else {
            scrollView.requestDisallowInterceptTouchEvent(true);

        }
        // Returning false lets every event continue to the children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Consumes any event that no child handled.
        return true;
    }
}
