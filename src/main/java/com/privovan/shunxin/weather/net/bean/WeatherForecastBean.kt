package com.privovan.shunxin.weather.net.bean

/**
 * 天气预报提醒（requestForecast 的结果）。调用方只按类型传递，尚无读取的字段。
 */
class WeatherForecastBean
