/*
 * Makes sure a WeatherBean has a location before its weather is requested from AppViewModel. A
 * bean with no location is reverse geocoded from its latitude and longitude through AMap. The
 * listener fills in a new Location, looks up a region code in AppDatabase inside viewModelScope,
 * and then calls requestWeatherByMapFor. A bean that already has a location goes straight to that
 * request.
 */
package com.privovan.shunxin.weather.model

import androidx.lifecycle.viewModelScope
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.privovan.shunxin.weather.db.AppDatabase
import com.privovan.shunxin.weather.net.bean.Location
import com.privovan.shunxin.weather.net.bean.WeatherBean
import com.privovan.shunxin.weather.net.bean.WeatherForecastBean
import app.common.library.utils.AppContext
import kotlinx.coroutines.launch

class ResolveRegionCall(
    private val model: AppViewModel,
    private val bean: WeatherBean,
    private val index: Int,
    private val callback: (WeatherForecastBean) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (bean.location == null) {
            val geocodeSearch = GeocodeSearch(AppContext.application)
            geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
                override fun onRegeocodeSearched(result: RegeocodeResult?, code: Int) {
                    val location = Location()
                    // The Location is attached to the bean first and then filled in place. If the
                    // result is null, each name falls back to empty, and code is never checked.
                    bean.location = location
                    location.province = result?.regeocodeAddress?.province ?: ""
                    location.city = result?.regeocodeAddress?.city ?: ""
                    location.district = result?.regeocodeAddress?.district ?: ""
                    location.lat = bean.latitude
                    location.lng = bean.longitude
                    model.viewModelScope.launch {
                        // Province plus district is tried first. A null district reaches the query
                        // as the text "null", not as an empty string.
                        val properties = AppDatabase.dao.searchByProvinceAndDistrict(
                            result?.regeocodeAddress?.province ?: "",
                            result?.regeocodeAddress?.district.toString()
                        )
                        if (!properties.isNullOrEmpty()) {
                            // Only the first matching row's code is used.
                            bean.regioncode = properties[0].code.toString()
                            model.requestWeatherByMapFor(bean, index, callback)
                        } else {
                            val byName =
                                AppDatabase.dao.searchByProvinceAndName(
                                    result?.regeocodeAddress?.province ?: "",
                                    result?.regeocodeAddress?.city.toString()
                                )
                            // If no city matches, regioncode keeps its earlier value and the
                            // weather request still runs.
                            if (!byName.isNullOrEmpty()) {
                                bean.regioncode = byName[0].code.toString()
                            }
                            model.requestWeatherByMapFor(bean, index, callback)
                        }
                    }
                }

                // Only reverse queries are issued, so forward geocode callbacks are ignored.
                override fun onGeocodeSearched(p0: GeocodeResult?, p1: Int) = Unit
            })
            val latLonPoint = LatLonPoint(bean.latitude.toDouble(), bean.longitude.toDouble())
            // 500f is the search radius, and the answer arrives later in the listener above.
            geocodeSearch.getFromLocationAsyn(RegeocodeQuery(latLonPoint, 500f, "autonavi"))
            // Returning here stops the weather request from running before the region lookup
            // finishes.
            return
        }
        model.requestWeatherByMapFor(bean, index, callback)
    }
}
