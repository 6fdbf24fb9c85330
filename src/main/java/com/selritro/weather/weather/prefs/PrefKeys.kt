/*
 * Holds a permission key, a preference key and the numeric load states for weather loading and
 * refresh.
 */
package com.selritro.weather.weather.prefs

import android.Manifest

object PrefKeys {
    /** 存储权限（PermissionHelper 按单个权限申请） */
    val memoryPermissionKey = Manifest.permission.WRITE_EXTERNAL_STORAGE
    const val SPLASH_AD_SHOW_TIME = "splash_ad_show_time"
}

object LiveDataValues {
    /** 天气加载与刷新的状态 */
    object LoadStateHolder {
        /**
         * These are plain Int codes 1 to 5, each naming one state, so observers compare against
         * these constants.
         */
        const val loadingState = 1
        const val NO_NETWORK = 2
        const val NO_LOCATION = 3
        const val NO_PERMISSION = 4
        const val NO_GPS = 5
    }
}
