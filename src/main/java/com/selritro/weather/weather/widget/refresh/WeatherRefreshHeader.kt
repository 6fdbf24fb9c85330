/*
 * Supplies a pull-to-refresh header for SmartRefreshLayout that draws nothing of its own. It
 * returns itself as the header view and moves with the content. Every drag, state, animation and
 * colour callback is left empty.
 */
package com.selritro.weather.weather.widget.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

class WeatherRefreshHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), RefreshHeader {

    /**
     * Translate makes the header slide along with the content as it is pulled, rather than stay
     * fixed behind it.
     */
    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    override fun getView(): View = this

    override fun onInitialized(kernel: RefreshKernel, extendHeight: Int, maxDragHeight: Int) {
    }

    /**
     * The returned 100 is the delay in milliseconds, for success and failure alike, that the
     * layout waits after a refresh finishes before retracting the header.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int = 100

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
    }

    /**
     * Reports that horizontal drag is not handled; onHorizontalDrag below is empty either way.
     */
    override fun isSupportHorizontalDrag(): Boolean = false

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }
}
