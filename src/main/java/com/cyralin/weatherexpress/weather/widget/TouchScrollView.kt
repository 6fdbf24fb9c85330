/*
 * Adds a scroll-position callback to a nested scroll view, along with a switch that turns
 * scrolling off. While needScroll is false, the view refuses nested scrolls and never intercepts
 * touches. It also consumes its own touch events without scrolling.
 */
package com.cyralin.weatherexpress.weather.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView

class TouchScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : NestedScrollView(context, attrs, defStyleAttr) {

    private var scrollListener: OnScrollListener? = null
    /**
     * Starts true; setNeedScroll can change it at any time, and the overrides check it on every
     * event.
     */
    private var needScroll = true

    /**
     * 监听滚动事件
     */
    override fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY)
        this.scrollListener?.onScrollPositionChanged(scrollY, oldScrollY)
    }

    fun setOnScrollistener(scrollListener: OnScrollListener?) {
        this.scrollListener = scrollListener
    }

    fun setNeedScroll(isNeedScroll: Boolean) {
        this.needScroll = isNeedScroll
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        if (!needScroll) {
            return false
        }
        return super.onStartNestedScroll(child, target, nestedScrollAxes)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true claims the event, so none of it reaches the scrolling logic.
        return if (!needScroll) true else super.onTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // An IllegalArgumentException from the superclass is swallowed and reported as not
        // intercepting.
        return needScroll && try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    interface OnScrollListener {
        fun onScrollPositionChanged(scrollY: Int, oldScrollY: Int)
    }
}
