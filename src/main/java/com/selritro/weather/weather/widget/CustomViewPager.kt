/*
 * A ViewPager whose swiping can be switched off with setScroll and that reports its height to an
 * optional MeasureListener after every measure pass. Both touch methods catch
 * IllegalArgumentException from the base class and return false.
 */
package com.selritro.weather.weather.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private var scrollEnabled: Boolean = true
    private var measureListener: MeasureListener? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureListener?.onHeightMeasured(measuredHeight)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            // When scrolling is disabled, it never intercepts, so child views still receive their
            // touches.
            if (scrollEnabled) super.onInterceptTouchEvent(ev) else false
        }catch (e:IllegalArgumentException){
            false
        }
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            // When scrolling is disabled, it returns true, so the event counts as handled here
            // without the pager moving.
            if (scrollEnabled) super.onTouchEvent(ev) else true
        }catch (e:IllegalArgumentException){
            false
        }
    }

    fun setScroll(scroll: Boolean) {
        this.scrollEnabled = scroll
    }

    interface MeasureListener {
        fun onHeightMeasured(height: Int)
    }
}
