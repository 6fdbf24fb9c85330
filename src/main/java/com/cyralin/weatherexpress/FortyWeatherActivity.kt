/*
 * Routes "/main/FortyWeatherActivity" to this subclass, whose override is getCachedView, which
 * memoizes findViewById per id.
 */
package com.cyralin.weatherexpress

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/main/FortyWeatherActivity")
class FortyWeatherActivity : app.weather.ui.main.activity.FortyWeatherActivity() {
    private var viewCache: HashMap<Int, View?>? = null

    override fun getCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return cache.getOrPut(id) { findViewById<View>(id) }
    }

    override fun clearViewCache() {
        // Leaves the field non-null, so later lookups reuse the emptied map instance.
        viewCache?.clear()
    }
}
