/*
 * Pairs a weather result with its index in the city list; position defaults to 0.
 */
package com.privovan.shunxin.weather.net.bean

/**
 * 发布给页面的一次天气结果：城市列表中的位置与该城市的天气。
 */
class CurrentWeatherBean {
    var position: Int = 0
    var weather: WeatherBean? = null
}
