/*
 * Makes the stored view clickable again once the posted delay has passed.
 */
package com.cyralin.weatherexpress.weather.fragment

import android.view.View

class FragmentFlagReenableClickRunnable(private val target: View) : Runnable {

    override fun run() {
        target.setClickable(true)
    }
}
