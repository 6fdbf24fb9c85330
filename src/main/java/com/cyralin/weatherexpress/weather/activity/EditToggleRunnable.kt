/*
 * Restores clickability of the given view when the posted delay ends.
 */
package com.cyralin.weatherexpress.weather.activity

import android.view.View

internal class EditToggleRunnable constructor(private val view: View):Runnable {
    override fun run() {
        view.setClickable(true)
    }
}
