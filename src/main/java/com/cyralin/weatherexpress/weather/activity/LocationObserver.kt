/*
 * Reacts to a location result: on success it saves the located city, stores a location-flagged
 * WeatherBean at index 0, and lets the location window report success before returning position 0
 * to the caller; otherwise the window shows failure.
 */
package com.cyralin.weatherexpress.weather.activity

import androidx.lifecycle.Observer
import com.cyralin.baselibrary.util.Logger
import com.cyralin.weatherexpress.weather.data.CityListRepository
import com.cyralin.weatherexpress.weather.db.bean.DbBean
import com.cyralin.weatherexpress.weather.net.bean.Location
import com.cyralin.weatherexpress.weather.net.bean.WeatherBean

class LocationObserver(private val activity: CityListManageActivity) :Observer<Location> {
    override fun onChanged(value: Location?) {
        // a missing location is replaced by a fresh instance
        val location = value ?: Location::class.java.newInstance()
        location.apply {
            // Only state 1 counts as success; every other state shows the failure result.
            if (this.state == 1) {
                Logger.orDefault(
                    this.district, Logger.orDefault(
                        this.city, this.province
                    )
                ).run {
                    // The name handed to saveCity is built from district, city and province
                    // through nested Logger.orDefault calls, as regionname is below; the
                    // callback's DbBean supplies the region code.
                    activity.saveCity(this) { _, dbBean: DbBean ->
                        CityListRepository.save(WeatherBean().apply {
                            this.setLocation(true)
                            this.regioncode = Logger.orDefault(dbBean.code, "")
                            this.regionname = Logger.orDefault(
                                location.district,
                                Logger.orDefault(location.city, location.province)
                            )
                            this.refreshTime = System.currentTimeMillis()
                            this.setLocation(location)
                        }, 0, true)


                    }
                }
                activity.locationWindow?.run {
                    this.showResult(true) {
                        // Result code 200 with position 0 points the caller at the first entry,
                        // where the located city was saved.
                        activity.intent.putExtra("position", 0)
                        activity.setResult(200, activity.intent)
                        activity.finish()
                    }
                }
            } else {
                activity.locationWindow?.run {
                    showResult(false)
                }
            }
        }
    }
}
