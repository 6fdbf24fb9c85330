/*
 * Binds "/main/WeatherMapActivity" to a WeatherMapBaseActivity subclass whose findViewCached
 * answers repeated id lookups from a lazily built map.
 */
package com.cyralin.weatherexpress

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import app.module.feature.main.ui.WeatherMapBaseActivity

@Route(path = "/main/WeatherMapActivity")
class WeatherMapActivity : WeatherMapBaseActivity() {
    /**
     * Null until the first findViewCached call assigns it, and values may be null when
     * findViewById finds nothing.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun findViewCached(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return cache.getOrPut(id) { findViewById<View>(id) }
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }
}
