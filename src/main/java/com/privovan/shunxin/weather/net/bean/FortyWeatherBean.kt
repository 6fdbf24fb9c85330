package com.privovan.shunxin.weather.net.bean

/**
 * 四十天天气：ybds 为逐日预报。
 */
class FortyWeatherBean {
    var ybds: MutableList<YbdsBean>? = null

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

        /** 降水量 */
        var falls: String = ""
    }
}
