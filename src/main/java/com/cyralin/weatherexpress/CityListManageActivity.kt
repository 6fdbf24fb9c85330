/*
 * Exposes a CityListActivity subclass at "/main/CityListManageActivity", memoizing view lookups in
 * a map built on first use.
 */
package com.cyralin.weatherexpress

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import app.weather.ui.main.activity.CityListActivity

@Route(path = "/main/CityListManageActivity")
class CityListManageActivity : CityListActivity() {
    /**
     * Keys are view ids, and values come from findViewById and may be null.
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
