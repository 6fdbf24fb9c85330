package com.privovan.shunxin.weather.net.bean

import com.amap.api.maps.model.Polyline

/**
 * 台风路径页地图上的一条线与它所属台风在列表里的序号。
 */
class CustomPolyline(val index: Int, val polyline: Polyline?)
