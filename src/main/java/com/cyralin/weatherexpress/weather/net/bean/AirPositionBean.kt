package com.cyralin.weatherexpress.weather.net.bean

/**
 * 空气质量站点
 */
class AirPositionBean {

    /**
     * 站点
     */
    var name = ""
    /**
     * 空气质量
     */
    var aqi = ""
    /**
     * 空气质量等级
     */
    var aqiLevel = ""
    /**
     * 纬度
     */
    var lat = 0.0
    /**
     * 经度
     */
    var lng = 0.0

}
