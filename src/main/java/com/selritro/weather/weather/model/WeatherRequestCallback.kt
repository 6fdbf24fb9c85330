/*
 * Handles the home weather response for one city slot. On success it records a tracking event,
 * caches the region code and the patched weather, publishes the weather to the view model's
 * LiveData and picks the request state from the clock offset. It then notifies the callback and
 * pushes the widget. On error it only reports false.
 */
package com.selritro.weather.weather.model

import com.melrivik.baselibrary.ext.nonEmptyOr
import com.melrivik.baselibrary.ext.nonNullList
import com.melrivik.baselibrary.ext.toLongOr
import com.melrivik.baselibrary.net.callback.BaseCallback
import com.melrivik.baselibrary.utils.CacheUtils
import com.selritro.weather.weather.constant.LiveDataValues
import com.selritro.weather.weather.constant.PrefKeys
import com.selritro.weather.weather.helper.EventTracker
import com.selritro.weather.weather.helper.WeatherCache
import com.selritro.weather.weather.helper.cache.RegionCache
import com.selritro.weather.weather.net.bean.CurrentWeatherBean
import com.selritro.weather.weather.net.bean.Location
import com.selritro.weather.weather.net.bean.WeatherBean

class WeatherRequestCallback(private val model: AppViewModel, private val bean: WeatherBean, private val position: Int, private val callback: (Boolean) -> Unit) : BaseCallback() {
  override fun onSuccess(data: Any?) {
    super.onSuccess(data as WeatherBean?)
    // The event is logged when no city weather is cached or the first cached entry has an empty
    // tc. This runs before saveWeather, so it sees the earlier cache.
    if (WeatherCache.getCityWeathers().isNotEmpty()) {
      val list = WeatherCache.getCityWeathers() as List<WeatherBean>
      val weekBeans =
        if (nonNullList(list).isNotEmpty() && nonNullList(list).size - 1 >= 0) list[0] else WeatherBean()
      if (weekBeans.tc.isEmpty()) {
        EventTracker.onEvent("homepage_weather", 1)
      }
    } else {
      EventTracker.onEvent("homepage_weather", 1)
    }
    CacheUtils.put(PrefKeys.KEY_APP_FIRST_OPEN, true)
    RegionCache.saveRegionCode(bean.regioncode)
    val time = toLongOr((data ?: WeatherBean()).time, 0L)
    val realMilliseconds = System.currentTimeMillis()
    val weatherBean = data as WeatherBean? ?: WeatherBean()
    weatherBean.setLocation(true)
    weatherBean.refreshTime = System.currentTimeMillis()
    weatherBean.regioncode = bean.regioncode
    // When the request's region name is empty, the location's district is used, then its city.
    weatherBean.regionname = nonEmptyOr(bean.regionname, nonEmptyOr((bean.location ?: Location()).district, (bean.location ?: Location()).city))
    weatherBean.setLocation(bean.location)
    WeatherCache.saveWeather(weatherBean, position, weatherBean.isLocation)
    val obj = CurrentWeatherBean()
    obj.position = this@WeatherRequestCallback.position
    obj.weather = weatherBean
    // setValue requires the main thread. homeWeatherLiveData receives this same object, so current
    // must be set first.
    this.model.currentWeatherLiveData.value = obj
    this.model.homeWeatherLiveData.value = model.currentWeatherLiveData.value

    // A time of 0 leaves the previous timeOffset in use for the check below.
    if (time != 0L) {
      // Server time is in seconds, so it is scaled to milliseconds. For example, 10,000 s against
      // a device clock of 13,700,000 ms gives 3,700,000, above the 3,600,000 limit, which yields
      // PARTLY_SUCCESS.
      this.model.timeOffset = Math.abs(time * 1000 - realMilliseconds)
    }

    // 时间校验
    if (this.model.timeOffset > 60 * 60 * 1000) {
      this.model.requestStateLiveData.value = LiveDataValues.RequestState.PARTLY_SUCCESS
    } else {
      this.model.requestStateLiveData.value = LiveDataValues.RequestState.SUCCESS
    }

    this@WeatherRequestCallback.callback.invoke(true)
    this.model.pushWidget(weatherBean)
  }

  override fun onError(code: Int, msg: String) {
    super.onError(code, msg)
    // On any error the failure is reported to the callback.
    this@WeatherRequestCallback.callback.invoke(false)
  }
}
