/*
 * Holds the forty-day response. falls runs parallel to ybds by index, so both must be read at the
 * same position. refreshTime sits behind explicit getter and setter methods rather than a public
 * property.
 */
package com.privovan.shunxin.weather.net.bean

/**
 * 四十天天气：ybds 为逐日预报。
 */
class FortyWeatherBean {
    var ybds: MutableList<YbdsBean>? = null

    /** 逐日降水标记，与 ybds 逐日对应；rssDesc 为降水概况（如 "8天有雨"），rssFullDesc 为详细说明 */
    var falls: MutableList<FallsBean>? = null
    var rssDesc: String? = null
    var rssFullDesc: String? = null

    /** 气温概况（如 "未来40天最高温30℃"）与详细说明（逗号分行） */
    var tcDesc: String? = null
    var tcFullDesc: String? = null

    /** 本地刷新时间（毫秒） */
    private var refreshTime: Long = 0L

    fun getRefreshTime(): Long = refreshTime

    fun setRefreshTime(time: Long) {
        refreshTime = time
    }

    class YbdsBean {
        /** 日期 */
        var fct: String = ""
        var wt: String = ""
        var wtid: String = ""

        /** 白天、夜间温度 */
        var tcd: String = ""
        var tcn: String = ""

        /** 风向、风力等级 */
        var wdir: String = ""
        var wslv: String = ""

        /** 降水量 */
        var falls: String = ""
    }

    class FallsBean {
        /** "1" 为有降水 */
        var rss: String = ""
    }
}
