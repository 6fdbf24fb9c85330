/*
 * A NestedScrollView that watches its own scrolling and snaps to the bottom once the content's
 * bottom edge comes into view, if the listener allows it. Each scroll is reported to the listener.
 * When the snap fires, touch and nested scrolling are locked until resetScroll returns the view to
 * the top. While locked, onMeasure snaps to the new bottom again whenever the content height
 * changes. The listener is dropped on detach.
 */
package com.privovan.shunxin.weather.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView
import java.util.HashMap

class TouchScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    private val highlightColor = -9983761
    private var contentBottom = 0
    private var viewHeight = 0f
    private var lastContentBottom = 0
    private var savedScrollY = 0
    private var viewCache: HashMap<Int, View>? = null
    private var scrollEnabled = true
    // 33 = View.FOCUS_UP, 130 = View.FOCUS_DOWN
    private var scrollDirection = 33
    private var topReached = true
    private var scrollListener: ScrollListener? = null

    companion object {
        private val STATE_TOP = 0
        private val STATE_BOTTOM = 1
        fun getTopState(): Int = STATE_TOP
        fun getBottomState(): Int = STATE_BOTTOM
    }

    interface ScrollListener {
        fun isBottomReachable(): Boolean
        fun onScrolled(currentY: Int, lastY: Int)
        fun onPositionChanged(state: Int) {}
        fun onBottomStateChanged(atBottom: Boolean) {}
    }

    fun isDirectionUp(): Boolean = scrollDirection == 33

    /**
     * Acts only while locked at the bottom: it scrolls to the top, unlocks input and tells the
     * listener the bottom state is now false.
     */
    fun resetScroll() {
        if (scrollDirection == 130) {
            fullScroll(33)
            scrollEnabled = true
            scrollDirection = 33
            topReached = true
            scrollListener?.onBottomStateChanged(false)
        }
    }

    fun setOnScrollistener(listener: ScrollListener?) {
        scrollListener = listener
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    fun getCachedView(id: Int): View? {
        // The cache is created on first use. The view tree is searched only when the id has no
        // cached entry, and entries are kept until clearViewCache.
        val cache = viewCache ?: HashMap<Int, View>().also { viewCache = it }
        var v = cache[id]
        if (v == null) {
            v = findViewById<View>(id)
            cache[id] = v
        }
        return v
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // With no child, getChildAt(0) is null, so bottom falls to 0 and the bottom snap in
        // onScrollChanged cannot fire.
        val bottom = try {
            viewHeight = height.toFloat()
            getChildAt(0).bottom
        } catch (e: Exception) { 0 }
        contentBottom = bottom
        // For example, if the content grows from 1200 to 1500 while locked, 1500 is recorded and
        // the view snaps to the new bottom.
        if (lastContentBottom != bottom && scrollDirection == 130) {
            lastContentBottom = bottom
            fullScroll(130)
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollListener?.onScrolled(t, oldt)
        scrollListener?.let { listener ->
            if (listener.isBottomReachable() && scrollDirection == 33 && scrollEnabled &&
                contentBottom > 0 && contentBottom <= t + viewHeight
            ) {
                scrollDirection = 130
                fullScroll(130)
                scrollEnabled = false
                scrollListener?.onBottomStateChanged(true)
            }
        }
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        // While locked, nested scrolls from children are refused.
        if (!scrollEnabled) return false
        return super.onStartNestedScroll(child, target, nestedScrollAxes)
    }

    /**
     * Touch events are ignored while locked.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean =
        scrollEnabled && super.onTouchEvent(ev)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        scrollEnabled && super.onInterceptTouchEvent(ev)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scrollListener = null
    }
}
