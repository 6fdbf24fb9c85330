/*
 * Fetches weather from the cache store, using only the bean's regioncode.
 */
package com.privovan.shunxin.weather.model

import com.privovan.shunxin.weather.net.bean.WeatherBean
import appkit.weather.core.common.ext.AppStateHelper

private suspend fun AppViewModel22(bean: WeatherBean): Any? {
    return AppStateHelper.cacheStore.getWeather(bean.regioncode)
}
