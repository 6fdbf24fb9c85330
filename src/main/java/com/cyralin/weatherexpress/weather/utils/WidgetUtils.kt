/*
 * Small adapters for the notification code: a location request that answers through one shared
 * callback, icon lookups for weather code and air level, and fixed channel ids.
 */
package com.cyralin.weatherexpress.weather.utils

import app.feature.core.util.map.CityRepository
import app.feature.core.util.map.WeatherIconMapper
import com.privovan.shunxin.weather.net.bean.Location
import core.weather.app.module.utils.LocationHelper

/** 定位：结果（成功时 state 为 1，失败为 null）交给 locationCallBack */
object LocationClient {
    /**
     * There is one slot for all requests: setting it replaces the earlier callback, and a result
     * that arrives while the slot is null is dropped.
     */
    var locationCallBack: ((Location?) -> Unit)? = null

    /**
     * On success, the last location stored under the same key is read and marked. If none is
     * stored, the callback gets null, as it does on failure.
     */
    fun startLocation(key: String) = LocationHelper.location(key) { success, _, _ ->
        locationCallBack?.invoke(if (success) LocationHelper.lastLocation(key)?.apply { state = 1 } else null)
    }
}

/** 天气代码与空气等级的图标 */
object LocationManager {
    fun getWeatherIcon(wtid: String?) = WeatherIconMapper.getWeatherIcon(wtid)

    fun getAirIcon(aqiLevel: String?) = CityRepository.AirLevelResolver.getAirIconRes(aqiLevel)
}

/** 常驻通知的渠道（与程序的常驻通知相同） */
object NotificationConfig {
    const val channelId = "widget_message"
    const val channelName = "majia_weather"
    const val notifyChannelId = channelId
}
