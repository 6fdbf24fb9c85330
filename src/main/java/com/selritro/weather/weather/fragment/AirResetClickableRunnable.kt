/*
 * Makes clickable again a view that AirQualityClickListener disabled during its interval.
 */
package com.selritro.weather.weather.fragment

import android.view.View

class AirResetClickableRunnable(internal val view: View) : Runnable {

    override fun run() {
        view.isClickable = true
    }

}
