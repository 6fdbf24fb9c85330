/*
 * Fetches home-page weather by sending a WeatherBean's region code and name; run yields the
 * service call's result.
 */
package com.selritro.weather.weather.model

import com.selritro.weather.weather.net.RetrofitFactory
import com.selritro.weather.weather.net.bean.WeatherBean

/**
 * 获取天气首页数据
 */
internal suspend fun fetchHomeWeatherCoroutine(bean: WeatherBean) = run {
  val okService = RetrofitFactory.create()
  okService.天气首页数据(bean.regioncode, bean.regionname)
}
