/*
 * Reacts to a location update. State 1 resolves the place name to a city code through searchCity,
 * saves it as the location entry at index 0 and finishes with position 0 and result 200. Any other
 * state shows failure in the location window and location UI.
 */
package com.selritro.weather.weather.activity

import androidx.lifecycle.Observer
import com.melrivik.baselibrary.ext.orDefault
import com.selritro.weather.weather.helper.WeatherCache
import com.selritro.weather.weather.net.bean.Location
import com.selritro.weather.weather.net.bean.WeatherBean

class LocationObserver(private val activity: CitySelectActivity) : Observer<Location> {

    override fun onChanged(location: Location?) {
        // A null update becomes a new Location instance so the state checks below still run.
        val current = location ?: Location::class.java.newInstance()
        if (current.state == 1) {
            // The name falls back from district to city to province through orDefault.
            val cityName =
                orDefault(current.district, orDefault(current.city, current.province))
            // 根据定位到的城市名查找对应的城市 code
            activity.searchCity(
                cityName
            ) { local, dbBean ->
                WeatherBean().apply {
                    isLocation = true
                    regioncode = orDefault(dbBean.code, "")
                    regionname =
                        orDefault(
                            location!!.district,
                            orDefault(location.city, location.province)
                        )
                    refreshTime = System.currentTimeMillis()
                    this.location = location
                    // Saved at index 0, the same index the finish callback below reports.
                    WeatherCache.saveCity(this, 0, true)
                }
                activity.locationWindow?.showLocationResult(true) {
                    activity.intent.putExtra("position", 0)
                    activity.setResult(200, activity.intent)
                    activity.finish()
                }
            }
        } else {
            activity.locationWindow?.showLocationResult(false)
            // State 5 gets a message asking the user to grant the location permission, and other
            // failures get a tap-to-retry message.
            if (current.state == 5) {
                // 未开启定位权限
                activity.updateLocation(
                    msg = "定位失败，点击开启定位权限后重试",
                    isLocating = false
                )
            } else {
                activity.updateLocation(
                    msg = "定位失败，请点击重试",
                    isLocating = false
                )
            }
            activity.refreshLocation(false, false)
        }
    }

}
