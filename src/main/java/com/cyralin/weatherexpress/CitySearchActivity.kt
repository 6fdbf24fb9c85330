/*
 * Routes "/main/CitySearchActivity" to this subclass and answers repeated view lookups from a map.
 */
package com.cyralin.weatherexpress

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/main/CitySearchActivity")
class CitySearchActivity : app.weather.ui.main.activity.CitySearchActivity() {
    private var viewCache: HashMap<Int, View?>? = null

    override fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return cache.getOrPut(id) { findViewById<View>(id) }
    }

    override fun clearViewCache() {
        // After clearing, the next lookup for each id calls findViewById again and refills the
        // same map.
        viewCache?.clear()
    }
}
