/*
 * A BaseWeatherHoursView that adds only view caching: findCachedView remembers findViewById
 * results per id in a map created on first use, and clearViewCache empties it so the next lookups
 * search the hierarchy again.
 */
package com.weather.haomei.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import common.app.base.weather.ui.view.BaseWeatherHoursView

/**
 * 逐小时天气
 */
class HaomeiWeatherHoursView : BaseWeatherHoursView {

    /**
     * Stays null until findCachedView first runs.
     */
    private var viewCache: HashMap<Int, View?>? = null
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Ids that resolve to no view are stored as null and searched again on every call, because a
     * null entry is treated as a miss.
     */
    override fun findCachedView(id: Int): View? {
        var viewCache = viewCache
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>().also { this.viewCache = it }
        }
        var view = viewCache[Integer.valueOf(id)]
        if (view != null) {
            return view
        }
        val findViewById = findViewById<View>(id)
        viewCache[Integer.valueOf(id)] = findViewById
        return findViewById
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }
}
