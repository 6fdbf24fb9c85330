/*
 * Makes the view clickable again once the click cooldown has elapsed.
 */
package com.cyralin.weatherexpress.weather.activity

import android.view.View

internal class EnableClickRunnable constructor(private val view: View) : Runnable {
    override fun run() {
        view.setClickable(true)
    }
}
