/*
 * Loads the data behind one day's detail page: a calendar summary built off the main thread, and
 * air-quality readings looked up by city code or by coordinates. Calendar results go straight to a
 * lambda the caller supplies. Both air requests go through the base class's request helper and
 * publish into airData, so observers receive either a new bean or null after an error.
 */
package com.selritro.weather.weather.model

import com.melrivik.baselibrary.base.BaseViewModel
import com.melrivik.thirdlibrary.net.callback.RequestCallback
import com.necer.g.c_2
import com.necer.g.g
import com.selritro.weather.calendar.util.AlmanacDataLoader
import com.privovan.shunxin.weather.livedata.SafeMutableLiveData
import com.selritro.weather.weather.net.RetrofitFactory
import com.privovan.shunxin.weather.net.bean.AirBean
import com.selritro.weather.weather.net.bean.WeatherCalendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import org.joda.time.LocalDate

class FifteenWeatherDetailsInsideModel : BaseViewModel() {

    /**
     * Shared by both air callbacks: an error sets it to null, and a success with no bean leaves it
     * unchanged.
     */
    @JvmField
    var airData: SafeMutableLiveData<AirBean> = SafeMutableLiveData()

    /**
     * Runs in viewModelScope, so loading is cancelled if the view model is cleared.
     */
    fun loadWeatherCalendar(date: LocalDate, callback: (WeatherCalendar) -> Unit) = viewModelScope.launch { CalendarLoader(date, callback).load() }
    fun loadRegionAir(cityCode: String) = request({ AirQualityFetcher(cityCode).fetch() }, AirBeanCallback(this))
    fun loadLocationAir(latitude: String, longitude: String) =
        request({ AirQualityLocationFetcher(latitude, longitude).fetch() }, AirBeanFallbackCallback(this))

    class CalendarLoader(
        private val date: LocalDate,
        private val callback: (WeatherCalendar) -> Unit
    ) {
        // The IO work finishes first, and the callback then runs in the calling coroutine's
        // context rather than on the IO dispatcher.
        suspend fun load() = callback(coroutineScope {
            async(Dispatchers.IO) { buildCalendar() }.await()
        })

        private suspend fun buildCalendar(): WeatherCalendar {
            // Only fields bbn and bbm of this result are used below.
            val lunar = g.m(date.year, date.monthOfYear, date.dayOfMonth)
            val week = c_2.v(date)
            val almanac = AlmanacDataLoader.instance.queryAlmanac(date)
            // The header text joins bbn and bbm with no separator.
            val monthDay = lunar.bbn + lunar.bbm
            val timeStr = date.toString("yyyy.MM.dd")
            return WeatherCalendar(monthDay, week, almanac, timeStr)
        }
    }

    class AirQualityFetcher(private val cityCode: String) {
        suspend fun fetch() = RetrofitFactory.create().空气质量数据(cityCode, "24", "1")
    }

    class AirBeanCallback(private val model: FifteenWeatherDetailsInsideModel) : RequestCallback() {
        override fun onSuccess(data: Any?) {
            // The cast is nullable, so a null payload still reaches super and then leaves airData
            // untouched.
            val bean = data as AirBean?
            super.onSuccess(bean)
            bean?.let {
                model.airData.value = it
            }
        }

        override fun onError(code: Int, msg: String) {
            super.onError(code, msg)
            // Publishes null so observers are told about the failure instead of keeping stale
            // data.
            model.airData.value = null
        }
    }

    class AirQualityLocationFetcher(
        private val latitude: String,
        private val longitude: String
    ) {
        suspend fun fetch() = RetrofitFactory.create().按地理位置获取空气质量数据(latitude, longitude, "")
    }

    /**
     * Handles results the same way as AirBeanCallback, but for the coordinate-based request.
     */
    class AirBeanFallbackCallback(private val model: FifteenWeatherDetailsInsideModel) : RequestCallback() {
        override fun onSuccess(data: Any?) {
            val bean = data as AirBean?
            super.onSuccess(bean)
            bean?.let {
                model.airData.value = it
            }
        }

        override fun onError(code: Int, msg: String) {
            super.onError(code, msg)
            model.airData.value = null
        }
    }
}
