/*
 * Extends NestedScrollView to report each scroll position change to an optional listener and to
 * let callers switch scrolling off. While needScroll is false, the view refuses nested scrolls and
 * never intercepts touches. It also consumes its own touch events without scrolling.
 */
package com.selritro.weather.weather.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView

class TouchScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    private var scrollListener: ScrollListener? = null

    private var needScroll = true

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (scrollListener != null) {
            // Passes the new and previous vertical offsets only; horizontal offsets are not
            // forwarded.
            this.scrollListener!!.onScroll(t, oldt)
        }
    }

    fun setOnScrollistener(scrollListener: ScrollListener?) {
        this.scrollListener = scrollListener
    }

    fun setNeedScroll(isNeedScroll: Boolean) {
        needScroll = isNeedScroll
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int): Boolean {
        if (!needScroll){
            return false
        }
        return  super.onStartNestedScroll(child, target, axes)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true while disabled still claims the gesture, so the event is used up here
        // without moving the content.
        return if (needScroll)
            super.onTouchEvent(ev)
        else
            true
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // An IllegalArgumentException thrown by the superclass is caught and treated as not
        // intercepting.
        return try {
            needScroll && super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }

    }

    interface ScrollListener {
        fun onScroll(t: Int, oldt: Int)

    }
}
