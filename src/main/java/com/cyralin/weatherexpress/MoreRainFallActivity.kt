/*
 * Routes "/main/MoreRainFallActivity" to this subclass and caches found views in a map keyed by
 * id.
 */
package com.cyralin.weatherexpress

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/main/MoreRainFallActivity")
class MoreRainFallActivity : app.weather.ui.main.activity.MoreRainFallActivity() {
    private var viewCache: HashMap<Int, View?>? = null

    override fun findViewCached(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return cache.getOrPut(id) { findViewById<View>(id) }
    }

    override fun clearViewCache() {
        // Does nothing if findViewCached has not run yet, since the map is still null.
        viewCache?.clear()
    }
}
