/*
 * Exposes an AirBaseActivity subclass at "/main/AirMapActivity" with a lazily built map from view
 * id to view.
 */
package com.cyralin.weatherexpress

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import app.module.feature.main.ui.AirBaseActivity

@Route(path = "/main/AirMapActivity")
class AirMapActivity : AirBaseActivity() {
    private var viewCache: HashMap<Int, View?>? = null

    override fun findViewCached(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return cache.getOrPut(id) { findViewById<View>(id) }
    }

    override fun clearViewCache() {
        // Empties the map rather than dropping it, so later lookups refill the same instance.
        viewCache?.clear()
    }
}
