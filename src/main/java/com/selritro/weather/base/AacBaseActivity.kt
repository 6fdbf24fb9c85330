/*
 * Shared base for activities that use a BaseViewModel: when a permission result with request code
 * 100 or an activity result with request code 2 arrives, it dismisses AppStorageWindow and asks
 * PermissionHelper again for the permission under PrefKeys.memoryPermissionKey. The outcome is
 * sent to EventTracker as a success or fail event unless a subclass overrides
 * isPermissionLogSuppressed to return true.
 */
package com.selritro.weather.base

import android.content.Intent

import com.melrivik.baselibrary.base.AacActivity
import com.melrivik.baselibrary.base.BaseViewModel
import app.common.library.utils.AppContext as AppContextHolder
import app.feature.core.util.map.PermissionHelper
import com.selritro.weather.weather.helper.EventTracker
import com.selritro.weather.weather.prefs.PrefKeys
import app.main.core.ui.dialog.PrivacyAgreementDialog as AppStorageWindow

/**
 * AacActivity扩展类，处理各个Activity相同需求。
 */
abstract class AacBaseActivity : AacActivity<BaseViewModel>() {

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 100 starts this flow; any other code is handled by the superclass
        // alone.
        if (100 == requestCode) {
            AppStorageWindow.dismiss()
            // The app-wide context from AppContextHolder is passed rather than this activity, and
            // the callback's success flag picks which event name is sent.
            PermissionHelper.requestPermission(AppContextHolder.getContext(), PrefKeys.memoryPermissionKey) { success ->
                if (!isPermissionLogSuppressed()) {
                    if (success) {
                        EventTracker.track("appMemoryPermission_againLaunchSuccess")
                    } else {
                        EventTracker.track("appMemoryPermission_againLaunchFail")
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 2 runs the same dismiss, re-request and reporting steps as code 100 does in
        // onRequestPermissionsResult.
        if (2 == requestCode) {
            AppStorageWindow.dismiss()
            PermissionHelper.requestPermission(AppContextHolder.getContext(), PrefKeys.memoryPermissionKey) { success ->
                if (!isPermissionLogSuppressed()) {
                    if (success) {
                        EventTracker.track("appMemoryPermission_againLaunchSuccess")
                    } else {
                        EventTracker.track("appMemoryPermission_againLaunchFail")
                    }
                }
            }
        }
    }

    /**
     * 返回 true 时隐藏权限重新申请结果的数据上报。
     */
    open fun isPermissionLogSuppressed(): Boolean = false

}
