/*
 * Registers this subclass under an ARouter path and memoizes view lookups by id.
 */
package com.cyralin.weatherexpress

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/main/AboutUsActivity")
class AboutUsActivity : app.weather.ui.main.activity.AboutUsActivity() {
    private var viewCache: HashMap<Int, View?>? = null

    override fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        // getOrPut treats a stored null as absent, so an id with no view is searched again on each
        // call.
        return cache.getOrPut(id) { findViewById<View>(id) }
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }
}
