/*
 * Routes "/main/WebActivity" to this WebBaseActivity subclass, caching found views in a lazily
 * created map.
 */
package com.cyralin.weatherexpress

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import app.module.feature.main.ui.WebBaseActivity

@Route(path = "/main/WebActivity")
class WebActivity : WebBaseActivity() {
    private var viewCache: HashMap<Int, View?>? = null

    override fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return cache.getOrPut(id) { findViewById<View>(id) }
    }

    override fun clearViewCache() {
        // After this, cached views are dropped and the next lookup for each id hits findViewById
        // again.
        viewCache?.clear()
    }
}
