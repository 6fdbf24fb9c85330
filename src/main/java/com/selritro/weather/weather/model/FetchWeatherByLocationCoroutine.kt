/*
 * Fetches home weather by coordinates, sending the bean's longitude and latitude plus the region
 * name of the weather the view model currently holds.
 */
package com.selritro.weather.weather.model

import com.selritro.weather.weather.net.RetrofitFactory
import com.selritro.weather.weather.net.bean.CurrentWeatherBean
import com.selritro.weather.weather.net.bean.Location
import com.selritro.weather.weather.net.bean.WeatherBean

/**
 * 按地理位置获取天气首页数据
 */
internal suspend fun fetchWeatherByLocationCoroutine(model: AppViewModel, bean: WeatherBean) = run {
  val okService = RetrofitFactory.create()
  val lng: String = (bean.location ?: Location()).lng
  val lat: String = (bean.location ?: Location()).lat
  // When there is no current weather, or it holds no WeatherBean, the region name of a default
  // WeatherBean is sent.
  val info: String = ((model.currentWeatherLiveData.value ?: CurrentWeatherBean()).weather ?: WeatherBean()).regionname
  okService.按地理位置获取天气首页数据(lng, lat, info)
}
