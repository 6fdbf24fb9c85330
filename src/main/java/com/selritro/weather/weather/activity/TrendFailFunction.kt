/*
 * Failure callback that the play button passes with its radar request; invoke calls the activity's
 * showTrendFail.
 */
package com.selritro.weather.weather.activity

class TrendFailFunction(private val activity: WeatherMapActivity) : (() -> Unit) {
    override fun invoke() {
        activity.showTrendFail()
    }

}
