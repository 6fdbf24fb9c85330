/*
 * Maps "/main/FitWeatherActivity" onto a FifteenDayWeatherBaseActivity subclass whose view lookups
 * go through a lazily created id-to-view map.
 */
package com.cyralin.weatherexpress

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import app.module.feature.main.ui.FifteenDayWeatherBaseActivity

@Route(path = "/main/FitWeatherActivity")
class FitWeatherActivity : FifteenDayWeatherBaseActivity() {
    private var viewCache: HashMap<Int, View?>? = null

    override fun findViewCached(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        // Example: looking up id 5 twice calls findViewById once, while an id with no view calls
        // it every time.
        return cache.getOrPut(id) { findViewById<View>(id) }
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }
}
