/*
 * Closes the given activity unless it is already finishing.
 */
package com.selritro.weather.weather.helper

import android.app.Activity

object AppState {
    /** 离开热启动开屏，回到之前的页面 */
    fun leaveSplash(activity: Activity) {
        if (!activity.isFinishing) activity.finish()
    }
}
