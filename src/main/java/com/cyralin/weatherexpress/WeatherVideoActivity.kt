/*
 * Routes "/main/WeatherVideoActivity" to this VideoBaseActivity subclass and memoizes view lookups
 * in a map keyed by id.
 */
package com.cyralin.weatherexpress

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import app.module.feature.main.ui.VideoBaseActivity

@Route(path = "/main/WeatherVideoActivity")
class WeatherVideoActivity : VideoBaseActivity() {
    private var viewCache: HashMap<Int, View?>? = null

    override fun findViewCached(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        // Only a non-null stored view counts as a hit, and a null one makes getOrPut search again.
        return cache.getOrPut(id) { findViewById<View>(id) }
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }
}
