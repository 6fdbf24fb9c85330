/*
 * Holds the air-quality response as plain strings with empty-string defaults, so a field missing
 * from the JSON reads as empty text rather than null; only the two series lists can be null.
 */
package com.privovan.shunxin.weather.net.bean

/**
 * 一个城市的空气质量（空气质量页）：当前 AQI 与等级、说明、发布时间，六项污染物的浓度、
 * 等级与说明，逐小时（aqh，24 小时）与逐日（aqd，昨天起 15 天）的 AQI。
 */
class AirBean {
    var aqi = ""
    var aqiLevel = ""
    var aqiDesc = ""
    /** 发布时间 yyyy-MM-dd HH:mm:ss */
    var time = ""
    var pm25 = ""
    var pm25Level = ""
    var pm25Desc = ""
    var pm10 = ""
    var pm10Level = ""
    var pm10Desc = ""
    var so2 = ""
    var so2Level = ""
    var so2Desc = ""
    var no2 = ""
    var no2Level = ""
    var no2Desc = ""
    var co = ""
    var coLevel = ""
    var coDesc = ""
    var o3 = ""
    var o3Level = ""
    var o3Desc = ""
    /**
     * The hourly and daily series share AqdBean and differ only in the format of time.
     */
    var aqh: List<AqdBean>? = null
    var aqd: List<AqdBean>? = null

    /** 一个时刻（yyyy-MM-dd HH:mm）或一天（yyyy-MM-dd）的 AQI */
    class AqdBean {
        var time = ""
        var aqi = ""
        var aqiLevel = ""
    }
}
