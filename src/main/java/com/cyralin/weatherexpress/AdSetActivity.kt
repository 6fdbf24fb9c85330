/*
 * Binds the ARouter path to a subclass of AdSettingActivity that caches found views by id.
 */
package com.cyralin.weatherexpress

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import app.weather.ui.main.activity.AdSettingActivity

@Route(path = "/main/AdSetActivity")
class AdSetActivity : AdSettingActivity() {
    /**
     * Stays null until the first lookup, so calling clearViewCache before that does nothing.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return cache.getOrPut(id) { findViewById<View>(id) }
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }
}
