/*
 * Reacts to a broadcast by first trying to collapse the status-bar panel through reflection, then
 * refreshing weather data in place when the action is "refresh", or starting MainActivity in a new
 * task with a "refresh" extra for any other action. The companion keeps an expiry interval behind
 * a static getter.
 */
package com.privovan.shunxin.weather.notifycation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import app.common.library.utils.AppContext
import com.privovan.shunxin.weather.MainActivity
import appkit.weather.core.common.ext.appModel
import java.lang.reflect.Method

class WidgetBroadcast : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent ends handling before the panel is touched.
        if (intent == null) return
        val action = intent.action

        // Collapse the notification shade through the hidden StatusBarManager API
        try {
            if (context != null) {
                val service = context.getSystemService("statusbar")
                var collapse: Method? = null
                // Older SDKs look up collapse, newer ones collapsePanels; a failed lookup lands in
                // the catch.
                collapse = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                    service!!.javaClass.getMethod("collapse")
                } else {
                    service!!.javaClass.getMethod("collapsePanels")
                }
                collapse!!.invoke(service)
            }
        } catch (ex: Exception) {
            // Failures are only logged, so the refresh or launch below still runs.
            ex.printStackTrace()
        }

        if (action == "refresh") {
            appModel.refreshWeather()
        } else {
            val appContext = AppContext.context
            val launchIntent = Intent(AppContext.context, MainActivity::class.java)
            // NEW_TASK is needed because the start comes from an application context, not an
            // Activity.
            launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            launchIntent.putExtra("action", "refresh")
            appContext.startActivity(launchIntent)
        }
    }

    companion object {

        /**
         * 1000 * 60 * 8 = 480,000 ms, i.e. 8 minutes.
         */
        private var refreshDelayMillis = 1000 * 60 * 8L
        /**
         * 1000 * 60 * 30 = 1,800,000 ms, i.e. 30 minutes, returned by getExpiryMillis.
         */
        private var expiryMillis = 1000 * 60 * 30L

        @JvmStatic
        fun getExpiryMillis(): Long {
            return expiryMillis
        }
    }
}
