package com.privovan.shunxin.weather.net.bean

import com.amap.api.maps.model.Marker

/**
 * 台风路径页地图上的一个标记与它所属台风在列表里的序号；type 1 为台风图标，0 为预报点。
 */
class CustomMarker(val index: Int, val marker: Marker?, val type: Int = 0)
