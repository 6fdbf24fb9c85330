/*
 * Process-wide ad-close flags, held by one object that app and instance both return, along with
 * one shared config.
 */
package com.cyralin.weatherexpress.weather.app

/** V1.4.6 应用的全局状态：广告位的关闭记录 */
object WeatherApp {
    val app get() = this
    val instance get() = this

    /** 天气页内容模块广告（bigfc1）被点了关闭 */
    var contentAdClosed = false
    private val adConfig = AdConfig()

    fun getAdConfig() = adConfig

    class AdConfig {
        var adBig1Close = false
    }
}
