/*
 * Failure callback that the locate button passes with its radar request; invoke calls the
 * activity's showTrendFail.
 */
package com.selritro.weather.weather.activity

class TrendFailFunctionB(private val activity: WeatherMapActivity) : (() -> Unit) {
    override fun invoke() {
        activity.showTrendFail()
    }

}
