/*
 * Registers this CitySelectActivity subclass with ARouter and caches views by id after their first
 * lookup.
 */
package com.cyralin.weatherexpress

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/main/CitySelectActivity")
class CitySelectActivity : app.weather.ui.main.activity.CitySelectActivity() {
    private var viewCache: HashMap<Int, View?>? = null

    override fun findViewCached(id: Int): View? {
        // Reads the field and creates it in one step, so the map exists before getOrPut touches
        // it.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return cache.getOrPut(id) { findViewById<View>(id) }
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }
}
