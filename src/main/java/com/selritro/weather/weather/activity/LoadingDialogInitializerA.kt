/*
 * Provides one shared dialog setup callback, reached through INSTANCE because the constructor is
 * private; the locate button uses it, and invoke changes nothing.
 */
package com.selritro.weather.weather.activity

import android.app.AlertDialog
import android.view.Window

class LoadingDialogInitializerA private constructor() : ((AlertDialog, Window) -> Unit) {
    override fun invoke(alert: AlertDialog, window: Window) {
    }

    companion object {
        val INSTANCE: LoadingDialogInitializerA = LoadingDialogInitializerA()
    }
}
