/*
 * Copies max and min temperatures from a search result into the cached weather list in order, then
 * refreshes the adapter.
 */
package com.cyralin.weatherexpress.weather.activity

import com.cyralin.weatherexpress.weather.data.CityListRepository
import com.cyralin.weatherexpress.weather.net.bean.CityWeatherSearchBean

class UpdateTemperatureAction(private val activity: CityListManageActivity):(List<CityWeatherSearchBean>) -> Unit {
    override fun invoke(temperatures: List<CityWeatherSearchBean>) {
        CityListRepository.weatherList.run {
            // the located city comes first and has no entry in the result list
            if(this[0].isLocation) {
                for(index in 1 until this.size) {
                    this[index].run {
                        this.setTcmax(temperatures[index - 1].tcmax)
                        this.setTcmin(temperatures[index - 1].tcmin)
                    }
                }
            } else {
                for(index in 0.until(this.size)) {
                    this[index].run {
                        this.setTcmax(temperatures[index].tcmax)
                        this.setTcmin(temperatures[index].tcmin)
                    }
                }
            }
            activity.adapter?.run {
                this.notifyDataSetChanged()
            }
        }
    }
}
