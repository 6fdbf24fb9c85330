/*
 * A ViewPager whose paging swipes can be turned off and which reports its measured height to one
 * listener after each measure pass. setScroll(false) stops it from intercepting, and it then
 * consumes touches without paging. An IllegalArgumentException from the base touch handling is
 * caught and treated as not handled.
 */
package app.ui.weather.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 可禁止左右滑动、并在测量后回传自身高度的ViewPager
 */
open class WrapHeightViewPager(context: Context, attrs: AttributeSet?) :
    ViewPager(context, attrs) {
    private var scrollEnabled = true

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        var isTouch = false
        try {
            if (scrollEnabled) isTouch = super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
        }
        return isTouch
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        var isTouch = false
        try {
            // When paging is disabled it returns true, so the touch is consumed here instead of
            // going to parents.
            isTouch = if (scrollEnabled) super.onTouchEvent(ev) else true
        } catch (e: IllegalArgumentException) {
        }
        return isTouch
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)

            // The listener runs only after the base measure succeeds. An exception from the
            // measure or from the listener is caught and printed.
            heightListener?.let {
                heightListener?.onHeightMeasured(measuredHeight)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setScroll(scroll: Boolean) {
        scrollEnabled = scroll
    }

    /**
     * Only one listener is kept, so setting a new one replaces the old one.
     */
    private var heightListener: HeightListener? = null

    fun setHeightListener(listener: HeightListener) {
        heightListener = listener
    }

    interface HeightListener {
        fun onHeightMeasured(height: Int)
    }
}
