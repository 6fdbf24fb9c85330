/*
 * Exposes a TyphoonBaseActivity subclass at "/main/TyphoonActivity" with view lookups cached per
 * id.
 */
package com.cyralin.weatherexpress

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import app.module.feature.main.ui.TyphoonBaseActivity

@Route(path = "/main/TyphoonActivity")
class TyphoonActivity : TyphoonBaseActivity() {
    private var viewCache: HashMap<Int, View?>? = null

    override fun findViewCached(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        // Example: a second call for an id found earlier returns the stored view without searching
        // the hierarchy.
        return cache.getOrPut(id) { findViewById<View>(id) }
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }
}
