/*
 * Weather for the persistent notification as Gson reads it, with days taken from the ybds key.
 * Keys missing from the JSON keep the property defaults.
 */
package com.cyralin.weatherexpress.weather.net.bean

import com.google.gson.annotations.SerializedName
import com.privovan.shunxin.weather.net.bean.Location

/** 常驻通知的天气：接口给出的天气字段，及请求所用的地点、刷新时间与连续失败次数 */
class WidgetBean {
    var tc: String = ""
    var wtid: String = ""
    var fct: String = ""
    var aqi: String = ""
    var aqiLevel: String = ""
    @SerializedName("ybds")
    var days: List<DaysBean>? = null
    var location: Location? = null
    var regionName: String = ""
    var regionCode: String = ""
    var refreshTime: Long = 0L
    var reqTimestamp: Long = 0L
    var errorTimes: Int = 0

    class DaysBean {
        var wt: String = ""
        var tcr: String = ""
    }

    /**
     * Prints only the fields used to trace refreshes, leaving out days, location and the air
     * values.
     */
    override fun toString() = "WidgetBean(regionCode='$regionCode', tc='$tc', wtid='$wtid', refreshTime=$refreshTime, errorTimes=$errorTimes)"
}
