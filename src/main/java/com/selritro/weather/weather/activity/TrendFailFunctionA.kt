/*
 * Failure callback that the locate button passes with its rain request; invoke calls the
 * activity's showTrendFail.
 */
package com.selritro.weather.weather.activity

class TrendFailFunctionA(private val activity: WeatherMapActivity) : (() -> Unit) {
    override fun invoke() {
        activity.showTrendFail()
    }

}
