/*
 * Registers the AirRankActivity subclass with ARouter and reuses views already looked up by id.
 */
package com.cyralin.weatherexpress

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/main/AirRankActivity")
class AirRankActivity : app.weather.ui.main.activity.AirRankActivity() {
    private var viewCache: HashMap<Int, View?>? = null

    override fun findViewCached(id: Int): View? {
        // The elvis-also pair creates the map once and stores it, so later calls share it.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return cache.getOrPut(id) { findViewById<View>(id) }
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }
}
