/*
 * Replaces the map's click marker with a new one at the given point. run removes the activity's
 * previous marker and fixes the map's screen center to the middle of the map view. It then adds a
 * marker at the LatLng, stores it back on the activity, and animates the camera there at the
 * activity's current zoom level with no tilt or bearing.
 */
package com.selritro.weather.weather.activity

import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.selritro.weather.R
import com.selritro.weather.weather.helper.GeocodeHelper

class AddMarkerRunnable(
    private val lng: LatLng,
    private val activity: WeatherMapActivity
) : Runnable {
    override fun run() {
        activity.clickMarker?.remove()
        // Measured sizes are zero before layout; for example, a 1080x1920 view gives the center
        // point (540, 960).
        activity.findViewById<TextureMapView>(R.id.mapview).map.setPointToCenter(
            activity.findViewById<TextureMapView>(R.id.mapview).measuredWidth / 2,
            activity.findViewById<TextureMapView>(R.id.mapview).measuredHeight / 2
        )
        val markerOption = GeocodeHelper.markerOptions(
            lng, R.mipmap.icon_click_marker
        )
        // Keeping the marker on the activity lets the next run remove it and lets the locate
        // button read its position.
        activity.clickMarker =
                activity.findViewById<TextureMapView>(R.id.mapview).map.addMarker(markerOption)

        activity.findViewById<TextureMapView>(R.id.mapview).map.animateCamera(
            CameraUpdateFactory.newCameraPosition(
                CameraPosition(lng, activity.zoomLevel, 0f, 0f)
            )
        )
    }

}
