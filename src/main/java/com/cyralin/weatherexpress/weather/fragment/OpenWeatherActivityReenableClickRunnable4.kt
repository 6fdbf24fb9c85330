/*
 * Restores clickability on the view that OpenWeatherActivityListener4 disabled, once its delay has
 * passed.
 */
package com.cyralin.weatherexpress.weather.fragment

import android.view.View

class OpenWeatherActivityReenableClickRunnable4(private val target: View) : Runnable {

    override fun run() {
        target.setClickable(true)
    }
}
