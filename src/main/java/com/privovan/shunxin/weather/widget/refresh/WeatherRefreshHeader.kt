/*
 * Supplies a pull-to-refresh header for a SmartRefreshLayout whose drag, state, color and
 * animation callbacks are all empty, so it reacts to nothing. The layout gets the header from
 * getView, moves it as the spinner style says, and waits for the delay that onFinish returns.
 * findCachedViewById keeps child lookups in a map until clearFindViewByIdCache empties it.
 */
package com.privovan.shunxin.weather.widget.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

class WeatherRefreshHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), RefreshHeader {

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }


    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // Translate makes the layout shift this header together with the content instead of
        // keeping it fixed behind it.
        return SpinnerStyle.Translate
    }


    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
    }


    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {}

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // The layout waits this many milliseconds after a refresh ends before it closes the
        // header.
        return 100
    }

    /**
     * Created lazily on the first lookup and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * 获取View
     */
    open fun findCachedViewById(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![viewId]
        // A missing id stores null, which reads the same as an absent key, so that id is searched
        // again on every call.
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    /**
     * 清除View缓存
     */
    open fun clearFindViewByIdCache() {
        // Without this, cached views are still returned after they are removed from the layout.
        viewCache?.clear()
    }

}
