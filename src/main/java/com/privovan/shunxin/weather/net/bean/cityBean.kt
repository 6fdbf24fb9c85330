/*
 * Plain holder for a city's name, region code and optional map coordinate.
 */
package com.privovan.shunxin.weather.net.bean

import com.amap.api.maps.model.LatLng

/**
 * 一个城市的名称、区域代码与坐标（台风路径页取台风列表的位置）。
 */
class cityBean {
    var name = ""
    var code = ""
    var latlng: LatLng? = null
}
