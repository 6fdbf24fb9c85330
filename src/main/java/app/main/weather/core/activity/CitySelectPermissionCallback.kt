/*
 * Reacts to the outcome of a location permission request on the city-select screen. On grant it
 * dismisses the activity's permission dialog and runs the shared view model's splash and lock
 * check. On denial it shows a dialog whose action either requests the permissions again with this
 * same callback or opens the system settings page for this app.
 */
package app.main.weather.core.activity

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.main.weather.core.constant.ConfigKeys
import app.main.core.ui.dialog.LocationAuthDialog
import app.main.core.ui.dialog.PermissionDeniedDialog
import app.main.weather.core.helper.appViewModel
import app.feature.core.util.map.PermissionHelper

class CitySelectPermissionCallback(
    val activity: CitySelectActivity
) : PermissionHelper.PermissionCallback {

    override fun onPermissionGranted(isRequst: Boolean, permissions: Array<String>) {
        // The location dialog is created on first use and kept on the activity, so repeated callbacks
        // show one instance instead of stacking new ones.
        activity.permissionDialog?.dismiss()
        // The activity's local class name identifies which screen the check runs for.
        appViewModel.checkSplashAndLock(activity.localClassName)
    }

    override fun onPermissionDenied(permissions: List<String>) {
        if (activity.locationDialog == null) {
            activity.locationDialog = LocationAuthDialog(activity) {
                // A true result sends a new request to this callback; a false result leads to the
                // settings page instead.
                if (PermissionHelper.hasPermissions(
                        activity,
                        ConfigKeys.permissions.toList()
                    )
                ) {
                    PermissionHelper.requestPermissions(
                        activity,
                        ConfigKeys.permissions,
                        this@CitySelectPermissionCallback
                    )
                } else {
                    // The package: URI points the settings screen at this app's own details.
                    val intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + activity.packageName)
                    )
                    activity.startActivity(intent)
                }
            }
        }
        activity.locationDialog?.show()
    }

}
