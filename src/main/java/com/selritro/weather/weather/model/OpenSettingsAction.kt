/*
 * Sends the user to system settings: the app's details page when permission is missing, otherwise
 * the location settings when location is off.
 */
package com.selritro.weather.weather.model

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * 打开应用或GPS设置
 */
class OpenSettingsAction(
  private val permissionGranted: Boolean,
  private val context: Context,
  private val locationEnabled: Boolean
) : () -> Unit {

  override fun invoke() {
    if (!permissionGranted) {
      val uri = Uri.parse("package:" + context.packageName)
      val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
      context.startActivity(intent)
    } else if (!locationEnabled) {
      val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
      context.startActivity(intent)
    }
  }
}
