/*
 * A no-argument action that either requests permissions or opens a system settings screen. When
 * PermissionHelper.hasPermissions reports true for AdConfigHolder.ConfigKeys.permissions(), those
 * permissions are requested with the given callback. Otherwise showLocationSettings chooses
 * between the location settings screen and this app's details page.
 */
package com.privovan.shunxin.weather.model

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import weatherapp.main.core.base.config.AdConfigHolder
import app.feature.core.util.map.PermissionHelper
import app.base.util.text.StringLogUtils

class OpenPermissionSettings(
    private val activity: Activity,
    private val callback: PermissionHelper.PermissionCallback,
    private val showLocationSettings: Boolean
) : () -> Unit {
    override fun invoke() {
        val config = AdConfigHolder.ConfigKeys
        if (PermissionHelper.hasPermissions(activity, config.permissions().toMutableList())) {
            PermissionHelper.requestPermissions(activity, config.permissions(), callback)
            return
        }
        if (showLocationSettings) {
            activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        } else {
            // The details screen takes a package URI, built as "package:" followed by
            // activity.packageName.
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse(StringLogUtils.newBuilderWithString("package:").append(activity.packageName).toString())
            )
            activity.startActivity(intent)
        }
    }
}
