/*
 * Cities and stations share the Postion type, and each list stays null when absent; coordinates
 * are doubles, not text.
 */
package com.privovan.shunxin.weather.net.bean

/**
 * 空气质量地图上的点：城市（city）与监测站点（station）。
 */
class AirPositionBean {
    var city: List<Postion>? = null
    var station: List<Postion>? = null

    /** 一个城市或站点：名称、AQI、等级与坐标 */
    class Postion {
        var name = ""
        var aqi = ""
        var aqiLevel = ""
        var lat = 0.0
        var lng = 0.0
    }
}
