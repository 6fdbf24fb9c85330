/*
 * Makes the locate button clickable again once its posted delay has passed.
 */
package com.selritro.weather.weather.activity

import android.view.View

class LocateReenableRunnable(private val view: View) : Runnable {
    override fun run() {
        view.isClickable = true
    }
}
