/*
 * Zooms the map in one level on each tap by passing the update to the activity's
 * animateOrMoveCamera with a null second argument and true. The button then stays disabled for
 * interval milliseconds.
 */
package com.selritro.weather.weather.activity

import android.view.View

import com.amap.api.maps.CameraUpdateFactory
import com.bytedance.applog.c.a_2

class ZoomInClickListener(
    private val targetView: View,
    private val interval: Long,
    private val activity: WeatherMapActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        a_2.onClick(view)
        // Disabling the button until ZoomInReenableRunnable runs keeps fast taps from stacking
        // camera animations.
        view.isClickable = false
        val cameraUpdate = CameraUpdateFactory.zoomIn()
        activity.animateOrMoveCamera(
            cameraUpdate,
            null,
            true
        )
        view.postDelayed(ZoomInReenableRunnable(view), interval)
    }

}
