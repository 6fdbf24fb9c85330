/*
 * Cache key names; the push-city key is read from the config holder when this object is first
 * loaded.
 */
package com.cyralin.weatherexpress.weather.constant

import weatherapp.main.core.base.config.AdConfigHolder

/** V1.4.6 的缓存键：小组件数据；推送城市与城市天气列表用程序的键 */
object CacheKeys {
    const val KEY_WIDGET = "key_widget"
    val KEY_PUSH_CITY = AdConfigHolder.ConfigKeys.pushCityKey()
    const val KEY_CITY_WEATHER = "key_city_weather_list"
}
