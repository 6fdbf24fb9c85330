/*
 * A suspending action that saves a WeatherBean's coordinates, region name, place names and
 * location type through the cache store's saveLocation.
 */
package com.privovan.shunxin.weather.model

import com.privovan.shunxin.weather.net.bean.Location
import com.privovan.shunxin.weather.net.bean.WeatherBean
import appkit.weather.core.common.ext.AdHelperKt

class SaveLocationAction(
    private val bean: WeatherBean
) {
    /**
     * When location is null, each argument comes from a fresh default Location, so that Location's
     * default values are saved.
     */
    suspend operator fun invoke() = AdHelperKt.getCacheStore().saveLocation(
        (bean.location ?: Location()).lng,
        (bean.location ?: Location()).lat,
        bean.regionname,
        (bean.location ?: Location()).province,
        (bean.location ?: Location()).city,
        (bean.location ?: Location()).district,
        (bean.location ?: Location()).locationType.toString()
    )
}
