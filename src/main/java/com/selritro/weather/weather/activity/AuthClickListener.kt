/*
 * Click handler that disables its view, requests the location permission through PermissionHelper
 * with the activity's locationCallback, then re-enables the view after interval milliseconds.
 */
package com.selritro.weather.weather.activity

import android.view.View
import com.bytedance.applog.c.a_2
import com.melrivik.baselibrary.utils.PermissionHelper
import com.selritro.weather.weather.prefs.PrefKeys

class AuthClickListener(
    private val singleClickView: View,
    private val interval: Long,
    private val activity: CitySelectActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        a_2.onClick(v)
        v.isClickable = false
        PermissionHelper.requestPermission(
            activity,
            PrefKeys.locationPermission,
            activity.locationCallback
        )
        // Clickability comes back only after interval, so repeated taps within that time are
        // ignored.
        v.postDelayed({ v.isClickable = true }, interval)
    }

}
