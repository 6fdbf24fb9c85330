/*
 * Plain mutable holder for a region's rainfall data; rss stays null until set.
 */
package com.privovan.shunxin.weather.net.bean

class WeatherRainBean {
    ///降水的时间
    var time: String = ""

    ///本时间间隔有无降水
    var desc: String = ""

    ///降水量
    var rss: List<Float>? = null

    ///地区的名字
    var regionname = ""

}
