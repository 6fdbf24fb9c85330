/*
 * Routes "/main/AirActivity" to this subclass, which caches views by id once findViewById has
 * located them.
 */
package com.cyralin.weatherexpress

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import app.module.feature.main.ui.AirQualityBaseActivity

@Route(path = "/main/AirActivity")
class AirActivity : AirQualityBaseActivity() {

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun findViewCached(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return cache.getOrPut(id) { findViewById<View>(id) }
    }

    /**
     * Null until findViewCached first runs; after clearViewCache, the next lookup for any id calls
     * findViewById again.
     */
    private var viewCache: HashMap<Int, View?>? = null
}
