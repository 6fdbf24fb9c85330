/*
 * Binds "/main/InfoDetailActivity" to this InfoBaseActivity subclass, so navigation must use that
 * path rather than the class name.
 */
package com.cyralin.weatherexpress

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import app.module.feature.info.ui.InfoBaseActivity

@Route(path = "/main/InfoDetailActivity")
class InfoDetailsActivity : InfoBaseActivity() {
    private var viewCache: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        // Creates the map on the first call, then serves hits from it.
        return cache.getOrPut(id) { findViewById<View>(id) }
    }
}
