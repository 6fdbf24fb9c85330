/*
 * Keeps the activity's zoomLevel in step with the map camera while it moves, so later camera jumps
 * reuse the current zoom.
 */
package com.selritro.weather.weather.activity

import com.amap.api.maps.AMap
import com.amap.api.maps.model.CameraPosition

class CameraZoomListener(private val activity: WeatherMapActivity) : AMap.OnCameraChangeListener {
    override fun onCameraChange(position: CameraPosition?) {
        // 记录当前缩放层级
        activity.zoomLevel = (position ?: CameraPosition::class.java.newInstance()).zoom
    }

    /**
     * Nothing is done when the camera stops; the last value recorded during the change stays in
     * place.
     */
    override fun onCameraChangeFinish(position: CameraPosition?) {
    }
}
