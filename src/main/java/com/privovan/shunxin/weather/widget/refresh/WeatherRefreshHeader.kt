package com.privovan.shunxin.weather.widget.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import e.v.a.a.a.a.d_2
import e.v.a.a.a.a.e_2
import e.v.a.a.a.a.f_2
import e.v.a.a.a.b.b_2
import e.v.a.a.a.b.c_2

class WeatherRefreshHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), d_2 {

    override fun g(kernel: e_2, height: Int, maxDragHeight: Int) {
    }


    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): c_2 {
        return c_2.d
    }


    override fun h(refreshLayout: f_2, oldState: b_2, newState: b_2) {
    }


    override fun n(): Boolean {
        return false
    }

    override fun k(percentX: Float, offsetX: Int, offsetMax: Int) {}

    override fun o(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
    }

    override fun i(refreshLayout: f_2, height: Int, maxDragHeight: Int) {
    }

    override fun j(refreshLayout: f_2, height: Int, maxDragHeight: Int) {

    }

    /**
     * Returns 100 whether success is true or false.
     */
    override fun f(refreshLayout: f_2, success: Boolean): Int {
        return 100
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * 获取View
     */
    open fun findCachedViewById(viewId: Int): View? {
        // The map is created on the first lookup only.
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // A stored null counts as a miss, so an id absent from this layout is searched again on
        // every call instead of being remembered.
        var view = viewCache!![viewId]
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
        // After this, lookups search the hierarchy again. Does nothing if no lookup has happened
        // yet.
        viewCache?.clear()
    }

}
