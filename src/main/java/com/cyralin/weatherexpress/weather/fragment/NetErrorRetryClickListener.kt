/*
 * Handles the retry button: it sets the shared load state to RETRY and ignores further clicks on
 * the view for interval milliseconds.
 */
package com.cyralin.weatherexpress.weather.fragment

import android.view.View

import com.bytedance.applog.c.a_2
import com.cyralin.weatherexpress.weather.app.AppStore
import com.cyralin.weatherexpress.weather.constants.WeatherStatus

class NetErrorRetryClickListener constructor(
    private val thisSetSingleClickListener: View,
    private val interval: Long
) : View.OnClickListener {
    override fun onClick(view: View?) {
        a_2.onClick(view)
        // Clickability is restored by the delayed post, so taps during the interval are dropped.
        view?.isClickable = false
        AppStore.sharedState().loadState.value = WeatherStatus.Action.RETRY
        view?.postDelayed({
            view.isClickable = true
        }, interval)
    }
}
