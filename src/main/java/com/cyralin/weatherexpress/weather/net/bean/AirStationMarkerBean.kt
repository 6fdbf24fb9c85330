/*
 * Pairs an AMap map marker with the air-quality station it represents; both fields stay null until
 * assigned.
 */
package com.cyralin.weatherexpress.weather.net.bean

import com.amap.api.maps.model.Marker

class AirStationMarkerBean {

    /**
     * 高德地图标记
     */
    var marker: Marker? = null

    /**
     * 地图标记所表示的结点
     */
    var bean: AirPositionBean? = null
}
