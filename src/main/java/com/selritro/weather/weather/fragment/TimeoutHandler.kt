/*
 * Reports a timeout failure to the fragment, then stops speaking with stopSpeak(true).
 */
package com.selritro.weather.weather.fragment

class TimeoutHandler(private val fragment: WeatherFragment) : () -> Unit {
    override fun invoke() {
        fragment.onSpeakFailed("3秒超时")
        fragment.stopSpeak(true)
    }
}
