/*
 * A CoordinatorLayout behavior that slides its child up out of view as a NestedScrollView scrolls
 * near the view with id layout_ad, and slides it back when scrolling reverses. It reacts only to
 * vertical nested scrolls. It works in onNestedPreScroll by changing the child's translationY
 * within [-height, 0], and it never consumes scroll distance.
 */
package com.selritro.weather.weather.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import com.selritro.weather.R

class CustomHomeBehavior : CoordinatorLayout.Behavior<View> {
    private var scrollThreshold = 0f
    /**
     * Cached after the first successful lookup; while it is not found, the lookup repeats on every
     * scroll.
     */
    private var adView: View? = null

    constructor() : super()
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        if (target is NestedScrollView) {
            if (adView == null) {
                // 只查找一次，并缓存结果
                adView = target.findViewById(R.id.layout_ad)
            }
            if (adView != null) {
                // For example, with layout_ad at y 1500 and a child 200 high, the threshold is
                // 1280.
                scrollThreshold = adView!!.getY() - child.getHeight() - 20 // 向上偏移父布局下面的view的高度

                // Scrolling up past the threshold lowers translationY by dy: from 0 with dy 30 it
                // becomes -30, and it stops at -200 for a 200-high child. The scroll view still
                // scrolls, because consumed is left unchanged.
                if (target.getScrollY() >= scrollThreshold && child.getTranslationY() != -child.getHeight().toFloat() && dy > 0) {
                    // 向上滚动，向上移动child（父布局下面的view）
                    val newTranslationY = child.getTranslationY() - dy
                    child.setTranslationY(newTranslationY.coerceIn(-child.getHeight().toFloat(), 0f))
                    return
                }
                // The threshold moves down by the current offset, so at translationY -200 the
                // child starts returning 200 pixels lower.
                if (target.getScrollY() <= scrollThreshold - child.getTranslationY() && child.getTranslationY() != 0f && dy < 0) {
                    // 向下滚动，向下移动child
                    val newTranslationY = child.getTranslationY() - dy
                    child.setTranslationY(newTranslationY.coerceIn(-child.getHeight().toFloat(), 0f))
                }
            }
        }
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Accepting only vertical scrolls means horizontal ones never reach onNestedPreScroll.
        return (axes and ViewCompat.SCROLL_AXIS_VERTICAL) != 0
    }
}
