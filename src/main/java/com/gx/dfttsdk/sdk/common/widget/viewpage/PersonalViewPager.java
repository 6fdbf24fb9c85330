/*
 * A ViewPager with a switch for swiping. When setForbidScroll(true) is on, both touch hooks return
 * false without running ViewPager's own handling, so swipes are neither intercepted nor able to
 * move pages. Page changes made in code do not go through these hooks.
 */
package com.gx.dfttsdk.sdk.common.widget.viewpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off.
 */
public class PersonalViewPager extends ViewPager {
    private boolean forbidScroll;

    public PersonalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setForbidScroll(boolean forbid) {
        forbidScroll = forbid;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !forbidScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !forbidScroll && super.onTouchEvent(ev);
    }
}
