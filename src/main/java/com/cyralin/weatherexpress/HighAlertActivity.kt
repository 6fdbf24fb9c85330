/*
 * Registers this HighAlertActivity subclass with ARouter and memoizes view lookups by id.
 */
package com.cyralin.weatherexpress

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/main/HighAlertActivity")
class HighAlertActivity : app.weather.ui.main.activity.HighAlertActivity() {
    private var viewCache: HashMap<Int, View?>? = null

    override fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        // getOrPut stores findViewById's result only on a miss, and a null result stays a miss.
        return cache.getOrPut(id) { findViewById<View>(id) }
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }
}
