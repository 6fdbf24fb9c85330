/*
 * Holds one city weather search result: a region code, integer minimum and maximum temperatures,
 * and the wtid and wt strings.
 */
package com.cyralin.weatherexpress.weather.net.bean

class CityWeatherSearchBean {

    /**
     * 最低温
     */
    var tcmin = 0

    /**
     * 城市编码
     */
    var regioncode = ""

    var wtid = ""

    var wt = ""

    /**
     * 最高温
     */
    var tcmax = 0
}
