/*
 * Holds splash-screen state flags and the action that runs once the privacy prompt is answered.
 * PrivacyAgreeAction requests the permission set in PrefKeys.PERMISSIONS right away when agreement
 * is given. Otherwise it shows a hint dialog, records a tracking event, and waits for the dialog's
 * agree callback before requesting permissions.
 */
package com.selritro.weather.weather.model

import androidx.fragment.app.FragmentActivity
import com.melrivik.baselibrary.base.BaseViewModel
import com.melrivik.baselibrary.utils.PermissionHelper
import com.selritro.weather.weather.constant.PrefKeys
import com.selritro.weather.weather.statistics.EventTracker
import com.selritro.weather.weather.window.AppHintDialog

class SplashViewModel : BaseViewModel() {
    @JvmField
    var hasAgreedPrivacy = false
    @JvmField
    var hasShownSplashAd = false

    /**
     * Implements the function type (Boolean) -> Unit, so an instance can be passed wherever such a
     * lambda is expected.
     */
    class PrivacyAgreeAction(
        private val mBaseActivity: FragmentActivity,
        private val mPermissionReq: PermissionHelper.PermissionCallback
    ) : (Boolean) -> Unit {

        override fun invoke(isAgree: Boolean) {
            if (isAgree) {
                PermissionHelper.requestPermissions(mBaseActivity, PrefKeys.PERMISSIONS, mPermissionReq)
            } else {
                // Not agreed yet: show the hint dialog and request permissions once it is accepted
                AppHintDialog().apply {
                    agreeCallback = {
                        PermissionHelper.requestPermissions(mBaseActivity, PrefKeys.PERMISSIONS, mPermissionReq)
                    }
                }.show(mBaseActivity.supportFragmentManager, "AppHintDialog")
                EventTracker.onEvent("newsorry-agree-page", 1)
            }
        }
    }
}
