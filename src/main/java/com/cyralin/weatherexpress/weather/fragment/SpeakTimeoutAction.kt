/*
 * When the speech times out, this action shows a 3-second timeout toast and passes true to the
 * fragment's setSpeaking.
 */
package com.cyralin.weatherexpress.weather.fragment

class SpeakTimeoutAction(private val fragment: WeatherFragment): () -> (Unit) {
    override fun invoke() {
        fragment.showToast("3秒超时")
        fragment.setSpeaking(true)
    }
}
