/*
 * A BaseFifWeatherView whose only added logic is view caching: findCachedView stores findViewById
 * results in a map created on first use, and clearViewCache empties that map.
 */
package com.weather.haomei.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import common.app.base.weather.ui.view.BaseFifWeatherView

class HaoMeiFifWeatherView : BaseFifWeatherView {
    private var viewCache: HashMap<Int, View?>? = null
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * A missing view is cached as null, which counts as a miss, so its id is looked up again on
     * each call.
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

    /**
     * After clearing, the next lookup for each id goes back to findViewById.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }
}
