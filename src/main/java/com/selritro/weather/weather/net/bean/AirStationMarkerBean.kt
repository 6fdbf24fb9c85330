/*
 * Pairs an AMap Marker with its AirPositionBean; both are nullable and start null.
 */
package com.selritro.weather.weather.net.bean

import com.privovan.shunxin.weather.net.bean.AirPositionBean

import com.amap.api.maps.model.Marker

class AirStationMarkerBean {
    var marker: Marker?=null
    var bean: AirPositionBean?=null
}
