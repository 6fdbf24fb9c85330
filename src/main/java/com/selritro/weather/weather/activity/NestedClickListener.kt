/*
 * Forwards a click to the activity held by the given MapInfoWindowAdapter, which then refreshes
 * its info window.
 */
package com.selritro.weather.weather.activity

import android.view.View

import com.bytedance.applog.c.a_2

class NestedClickListener(private val adapter: MapInfoWindowAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        a_2.onClick(v)
        adapter.activity.refreshInfoWindow()
    }

}
