/*
 * Registers this WeatherWidgetBaseActivity subclass with ARouter and keeps views found by id for
 * reuse.
 */
package com.cyralin.weatherexpress

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/main/WeatherWidgetActivity")
class WeatherWidgetActivity : app.module.weather.ui.activity.WeatherWidgetBaseActivity() {
    private var viewCache: HashMap<Int, View?>? = null

    override fun findCachedView(id: Int): View? {
        // Creating and storing the map here makes every later call share the same instance.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return cache.getOrPut(id) { findViewById<View>(id) }
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }
}
