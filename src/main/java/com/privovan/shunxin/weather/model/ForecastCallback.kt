/*
 * Hands a successful forecast result to the onResult lambda after the base ApiCallback handling
 * runs.
 */
package com.privovan.shunxin.weather.model

import com.privovan.shunxin.weather.net.bean.WeatherForecastBean
import com.melrivik.thirdlibrary.net.callback.ApiCallback

class ForecastCallback(
    private val onResult: (WeatherForecastBean) -> Unit
) : ApiCallback<WeatherForecastBean>() {
    override fun onSuccess(result: WeatherForecastBean?) {
        super.onSuccess(result)
        // A null success result is dropped, so onResult never receives null.
        if (result != null) {
            onResult(result)
        }
    }
}
