/*
 * Wraps the live-weather request. LiveWeatherFetcher calls the endpoint with a city code and an
 * area code. LiveWeatherCallback routes the outcome to one of two lambdas: onData when a bean
 * arrives and onEmpty otherwise.
 */
package com.selritro.weather.weather.model

import com.melrivik.baselibrary.base.BaseViewModel
import com.melrivik.baselibrary.net.callback.RequestCallback
import com.selritro.weather.calendar.data.bean.LiveWeatherBean
import com.selritro.weather.weather.net.RetrofitFactory

class LiveWeatherViewModel : BaseViewModel() {
    class LiveWeatherFetcher(private val cityCode: String, private val areaCode: String) {
        suspend fun fetch() = RetrofitFactory.create().获取实况天气(cityCode, areaCode)
    }

    class LiveWeatherCallback(private val onEmpty: () -> Unit, private val onData: (LiveWeatherBean) -> Unit) : RequestCallback() {
        override fun onSuccess(data: Any?) {
            val bean = data as LiveWeatherBean?
            super.onSuccess(bean)
            // A success with a null payload is handled the same way as a failure.
            if (bean == null) onEmpty() else onData(bean)
        }

        override fun onFailure(code: Int, msg: String) {
            super.onFailure(code, msg)
            // Failures also go to onEmpty, so callers need only one empty path.
            onEmpty()
        }
    }
}
