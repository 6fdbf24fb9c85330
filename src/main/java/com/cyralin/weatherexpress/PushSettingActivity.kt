/*
 * Registers this PushSettingActivity subclass with ARouter and reuses views already found by id.
 */
package com.cyralin.weatherexpress

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/main/PushSettingActivity")
class PushSettingActivity : app.weather.ui.main.activity.PushSettingActivity() {
    private var viewCache: HashMap<Int, View?>? = null

    override fun findViewCached(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        // A view id with no match yields null, which getOrPut does not keep, so that id is looked
        // up again.
        return cache.getOrPut(id) { findViewById<View>(id) }
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }
}
