/*
 * Registers this DebugBaseActivity subclass under "/main/BeBugActivity", and navigation has to use
 * that route string rather than the class name.
 */
package com.cyralin.weatherexpress

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import app.module.feature.main.ui.DebugBaseActivity

@Route(path = "/main/BeBugActivity")
class BebugActivity : DebugBaseActivity() {
    private var viewCache: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        // Only non-null views are reused, and a null lookup result is computed again next time.
        return cache.getOrPut(id) { findViewById<View>(id) }
    }
}
