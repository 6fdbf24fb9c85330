/*
 * Holds the current day's live weather as nullable strings, from temperature and air quality to
 * sunrise and sunset, plus named descriptions.
 */
package com.selritro.weather.calendar.data.bean

/**
 * Describe : 当天实况天气
 */

class LiveWeatherBean{
    //天气实况
    var wt: String? = null
    //紫外线描述
    var zs: String? = null
    //实时温度
    var tc: String? = null
    //PM2.5描述
    var aqiLevel: String? = null
    //数值
    var aqi: String? = null
    //日出时间
    var sunrise: String? = null
    //日落时间
    var sunset: String? = null
    //洗车指数建议
    var fct: String? = null
    //天气描述
    var descs: List<Descs>? = null
    var wtid: String? = null
    var regionname:String?=null
    class Descs {
        var desc: String? = null
        /**
         * Defaults to empty, never null.
         */
        var name: String=""
    }
}
