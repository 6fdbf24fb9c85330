/*
 * Runs when a switch reports its state, and acts only when it is on. If the activity reports
 * denied permissions, it requests the configured permission set and then calls checkSplashAndLock
 * with the key passed in. Otherwise it opens the system app-details settings page for this
 * package, launched through the fragment.
 */
package app.client.main.weather.fragment

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import com.kwai.video.player.KsMediaPlayerInitConfig
import weatherapp.main.core.base.config.AdConfigHolder
import app.weather.main.module.ext.getAppViewModel
import app.weather.main.module.ext.isPermissionDenied
import app.feature.core.util.map.PermissionHelper
import app.base.util.text.StringLogUtils

class PermissionResultCallback(private val activity: FragmentActivity, private val fragment: BaseFragment, private val s: String) : (Boolean) -> Unit {
    override fun invoke(isOpen: Boolean) {
        if (isOpen) {
            if (activity.isPermissionDenied()) {
                PermissionHelper.requestPermissions(
                    activity,
                    AdConfigHolder.ConfigKeys.getPermissions(),
                    object : PermissionHelper.PermissionCallback {
                        override fun onRequestResult(
                            isRequst: Boolean,
                            permissions: Array<String>
                        ) {
                            getAppViewModel().checkSplashAndLock(s)
                        }

                        // onRequestResult calls checkSplashAndLock without checking isRequst or
                        // the permission list, and a denial triggers nothing here.
                        override fun onPermissionDenied(deniedPermissions: MutableList<String>) {}
                    }
                )
            } else {
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse(StringLogUtils.newBuilderWithString("package:").append(KsMediaPlayerInitConfig.packageName).toString())
                )
                // The result comes back to the fragment's onActivityResult with request code 3.
                fragment.startActivityForResult(intent, 3)
            }
        }
    }

}
