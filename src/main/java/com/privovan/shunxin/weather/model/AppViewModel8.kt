/*
 * Fetches a forecast from the cache store for a keyword, location and type.
 */
package com.privovan.shunxin.weather.model

import com.privovan.shunxin.weather.net.bean.Location
import appkit.weather.core.common.ext.AppStateHelper

/**
 * newInstance needs an accessible no-arg Location constructor.
 */
private suspend fun AppViewModel8(keyword: String, location: Location?,type: String): Any? {
    // 位置为空时使用默认的Location
    return AppStateHelper.cacheStore.getWeatherForecast(keyword, location ?: Location::class.java.newInstance(), type)
}
