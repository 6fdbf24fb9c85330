/*
 * Holds one shared exposure reporter that reports a show event for the refresh status.
 */
package com.selritro.weather.weather.helper

import android.view.View
import appkit.weather.core.common.ext.reportShowEvent

object WeatherConstants {
    val exposeReporter = ExposeReporter()

    /** 曝光上报：露出高度大于 0 的 view 报一次展示 */
    class ExposeReporter {
        fun report(view: View, height: Int) {
            // isShown requires the view and all its ancestors to be visible; a zero or negative
            // height reports nothing.
            if (height > 0 && view.isShown) reportShowEvent("refresh_status")
        }
    }
}
