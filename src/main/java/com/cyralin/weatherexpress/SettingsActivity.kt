/*
 * Routes "/main/SettingsActivity" to this subclass and memoizes findViewById by resource id.
 */
package com.cyralin.weatherexpress

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/main/SettingsActivity")
class SettingsActivity : app.weather.ui.main.activity.SettingsActivity() {
    private var viewCache: HashMap<Int, View?>? = null

    override fun findCachedView(id: Int): View? {
        // The map is built here on first use and then kept in viewCache, and clearViewCache only
        // empties it.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return cache.getOrPut(id) { findViewById<View>(id) }
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }
}
