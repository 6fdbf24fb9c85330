/*
 * Handles the result of a location-permission request for one key. On grant it clears a cached
 * entry, starts a location request for that key and reports (true, true, true). On denial it waits
 * one second, posts an error Location to the key's LiveData and reports (false, false, whether
 * location services are on).
 */
package com.selritro.weather.weather.model

import com.melrivik.baselibrary.ext.runDelayed
import com.melrivik.baselibrary.utils.AppContextHolder
import com.melrivik.baselibrary.utils.CacheUtils
import com.melrivik.baselibrary.utils.PermissionHelper
import com.selritro.weather.weather.constant.PrefKeys
import com.selritro.weather.weather.helper.LocationHolder
import com.selritro.weather.weather.livedata.LiveDataStore
import com.selritro.weather.weather.net.bean.Location

/**
 * 权限回调
 */
class PermissionCallback(private val key: String, private val callback: ((Boolean, Boolean, Any?) -> Unit)?) :
    (Boolean) -> Unit {

    override fun invoke(granted: Boolean) {
        if (granted) {
            CacheUtils.remove("window.show.time")
            if (key == "key_main_location") {
                // For the main key, nothing after this runs when the stored first-open flag is
                // false. An unset flag reads as true, and WeatherRequestCallback stores true on
                // success.
                if (!CacheUtils.getBoolean(PrefKeys.KEY_APP_FIRST_OPEN, true)) return
            }
            LocationHolder.requestLocation(key)
            callback?.invoke(true, granted, true)
        } else {
            runDelayed(1000L, PermissionDeniedAction(this, granted))
        }
    }

    class PermissionDeniedAction(
        private val outer: PermissionCallback,
        private val granted: Boolean
    ) :
        () -> Unit {

        override fun invoke() {
            val value = LiveDataStore.getLocationLiveData(outer.key)
            val location = Location()
            location.state = 5
            location.errorCode = "62"
            location.errorMessage = "缺少定位权限"
            value.postValue(location)
            LocationHolder.locationState = 5
            outer.callback?.invoke(
                false,
                granted,
                PermissionHelper.isLocationEnabled(AppContextHolder.context)
            )
        }
    }
}
