/*
 * Registers this WeatherBaseActivity subclass under "/main/WeatherActivity" and caches each
 * non-null view it looks up by id.
 */
package com.cyralin.weatherexpress

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import app.module.feature.main.ui.WeatherBaseActivity

@Route(path = "/main/WeatherActivity")
class WeatherActivity : WeatherBaseActivity() {
    private var viewCache: HashMap<Int, View?>? = null

    override fun findViewCached(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return cache.getOrPut(id) { findViewById<View>(id) }
    }

    override fun clearViewCache() {
        // Empties the map but keeps it allocated, and the next findViewCached call refills it.
        viewCache?.clear()
    }
}
