/*
 * Reacts to permission results: a location permission triggers a weather load for the location key
 * plus a report, a notification permission triggers a location update, and a denied location
 * permission reports the permission page.
 */
package com.privovan.shunxin.weather

import weatherapp.main.core.base.config.AdTypeConstants
import weatherapp.main.core.base.config.AdConfigHolder.ConfigKeys
import appkit.weather.core.common.ext.appViewModel
import appkit.weather.core.common.ext.reportClickDefault
import app.feature.core.util.map.PermissionHelper

class MainPermissionCallback : PermissionHelper.PermissionCallback {
    override fun onPermissionResult(isRequest: Boolean, permissions: Array<String>) {
        // Only the first two entries of each configured list are checked, and a match on either
        // one counts.
        val locationPerms = ConfigKeys.locationPermissions()
        if (permissions.contains(locationPerms[0]) ||
            permissions.contains(locationPerms[1])
        ) {
            appViewModel.loadWeather(ConfigKeys.locationKey())
            reportClickDefault(AdTypeConstants.PageNames.locationPage())
        }
        val notificationPerms = ConfigKeys.notificationPermissions()
        if (permissions.contains(notificationPerms[0]) ||
            permissions.contains(notificationPerms[1])
        ) {
            appViewModel.updateLocation()
        }
    }

    /**
     * Denied notification permissions are ignored here.
     */
    override fun onPermissionsDenied(permissions: List<String>) {
        val locationPerms = ConfigKeys.locationPermissions()
        if (permissions.contains(locationPerms[0]) ||
            permissions.contains(locationPerms[1])
        ) {
            reportClickDefault(AdTypeConstants.PageNames.permissionPage())
        }
    }
}
