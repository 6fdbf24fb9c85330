/*
 * Stops an enclosing ScrollView from taking over gestures that start inside this layout, so that
 * horizontal swipes of its children are not turned into vertical scrolling. Call setScrollView
 * first, because until then the interception hook changes nothing. The layout never intercepts,
 * and it consumes any touch its children leave unhandled.
 */
package app.ui.weather.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import android.widget.ScrollView

/**
 * 自定义Scrollview 中包含viewpage 滑动左右时不纵向滑动
 */
open class ScrollViewTouchLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var scrollView: ScrollView? = null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return true
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // On ACTION_UP the ScrollView may intercept again, while every other action, CANCEL
        // included, keeps it blocked.
        if (ev.action == MotionEvent.ACTION_UP) {
            scrollView?.requestDisallowInterceptTouchEvent(false)
        } else {
            scrollView?.requestDisallowInterceptTouchEvent(true)
        }
        return false
    }

    fun setScrollView(scrollView: ScrollView?) {
        this.scrollView = scrollView
    }
}
