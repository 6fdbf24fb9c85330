/*
 * Passes the event string unchanged to the shared reportEvent helper.
 */
package com.selritro.weather.weather.helper

import appkit.weather.core.common.ext.reportEvent

object EventTracker {
    fun track(event: String) = reportEvent(event)
}
