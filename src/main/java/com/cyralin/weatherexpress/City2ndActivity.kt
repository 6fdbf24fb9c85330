/*
 * Registers this CityBaseActivity subclass under an ARouter path and keeps found views in a per-id
 * map.
 */
package com.cyralin.weatherexpress

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import app.module.feature.main.ui.CityBaseActivity

@Route(path = "/main/City2ndActivity")
class City2ndActivity : CityBaseActivity() {
    private var viewCache: HashMap<Int, View?>? = null

    override fun findViewCached(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        // Missing ids return null without being cached, because getOrPut sees a stored null as
        // absent.
        return cache.getOrPut(id) { findViewById<View>(id) }
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }
}
