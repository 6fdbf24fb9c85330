/*
 * Gates app start-up on a splash screen, stepping through an agreement dialog, permission
 * requests, a storage-permission re-check and the loading of an opening ad. checkFirstLaunch picks
 * the step from two stored booleans. The agreement dialog's handler initializes the SDK and
 * requests the required permissions, reporting to the caller's PermissionsResult. The public flags
 * record the steps taken: protocolShown when a dialog or request starts, and navigated when
 * control passes to the caller's next step or to the ad. The view model keeps the protocol dialog
 * and releases it when its activity is destroyed.
 */
package com.privovan.shunxin.weather.model

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import com.melrivik.thirdlibrary.base.BaseViewModel
import com.privovan.shunxin.ad.AdConstant
import com.privovan.shunxin.ad.SplashLogicUtil
import com.privovan.shunxin.weather.dialog.AppHintDialog
import com.privovan.shunxin.weather.dialog.AppPermissionCheckAgainDialog
import com.privovan.shunxin.weather.dialog.ProtocolDialog
import lib.ads.sdk.core.AdLoaderManager
import lib.ads.sdk.core.callback.AdLoadCallback
import lib.ads.sdk.core.model.AdRequestParams
import lib.app.base.common.config.Constants
import lib.app.base.common.track.Tracker
import lib.app.base.common.util.LaunchFlags
import lib.app.base.common.util.PermissionUtil
import lib.app.base.common.util.SdkInitializer
import lib.storage.kv.core.KvStore

class SplashViewModel : BaseViewModel() {
    /**
     * Set when the re-check dialog opens, so later calls to checkStoragePermission skip the dialog
     * and continue.
     */
    var permissionDialogShown = false
    var protocolShown = false
    var navigated = false
    var adReady = false
    var hintShown = false
    var protocolAccepted = false
    var openAdShown = false
    var dialogDismissed = false

    fun checkStoragePermission(
        context: Activity,
        permissions: List<String>,
        permissionsResult: PermissionUtil.PermissionsResult,
        goNext: () -> Unit
    ) {
        // The dialog opens only when all four checks pass: it has not been shown, a storage
        // permission is in the list, the API level is above 26, and a storage permission is still
        // denied. On API 26 itself, for example, the code calls goNext directly.
        if (!permissionDialogShown
            && (permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE))
            && Build.VERSION.SDK_INT > Build.VERSION_CODES.O
            && PermissionUtil.hasDenied(context, Constants.storagePermissionArray().toList())
        ) {
            permissionDialogShown = true
            // Answering true requests the storage permissions again; answering false continues
            // through goNext.
            AppPermissionCheckAgainDialog(context) { needRequest ->
                if (needRequest) {
                    protocolShown = true
                    requestStoragePermissions(context, permissionsResult)
                } else {
                    navigated = true
                    goNext()
                }
            }.show()
        } else {
            navigated = true
            goNext()
        }
    }

    fun checkFirstLaunch(
        context: Activity,
        permissionsResult: PermissionUtil.PermissionsResult,
        showSp: (Boolean) -> Unit
    ) {
        // The agreement key is checked first. With agreement stored but the permission-request key
        // unset, only the permission request runs. With both keys set, the flow goes straight to
        // showSp.
        if (!KvStore.getBoolean(Constants.agreementKey(), false)) {
            LaunchFlags.setFirstLaunch(true)
            showProtocolDialog(context, permissionsResult)
        } else if (!KvStore.getBoolean(Constants.permissionRequestedKey(), false)) {
            protocolShown = true
            PermissionUtil.request(context, Constants.requiredPermissions(), permissionsResult)
        } else {
            navigated = true
            // showSp gets true only when SplashLogicUtil.checkSp() returns true and Tracker is not
            // restricted.
            showSp(SplashLogicUtil.checkSp() && !Tracker.isRestricted())
        }
    }

    private var protocolDialog: ProtocolDialog? = null

    fun showProtocolDialog(context: Activity, permissionsResult: PermissionUtil.PermissionsResult) {
        protocolShown = true
        // A stored dialog that is not showing is shown again. With no stored dialog, the else
        // branch builds a new one.
        if (protocolDialog?.isShowing == false) {
            protocolDialog?.show()
        } else {
            protocolDialog = ProtocolDialog(
                context,
                ProtocolResultHandler(context, permissionsResult)
            )
            protocolDialog?.show()
            releaseDialogOnDestroy(context)
        }
    }

    // Drops the dialog built for this activity once the activity is destroyed.
    private fun releaseDialogOnDestroy(context: Activity) {
        // Captured so the callback dismisses the dialog built for this activity, and clears the
        // field only if it still holds that same dialog.
        val dialog = protocolDialog
        context.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityDestroyed(activity: Activity) {
                // Lifecycle callbacks fire for every activity in the application, so other
                // activities are ignored. Unregistering stops this callback from running again.
                if (activity !== context) return
                activity.application.unregisterActivityLifecycleCallbacks(this)
                dialog?.dismiss()
                if (protocolDialog === dialog) protocolDialog = null
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    // Handles the answer to the protocol dialog; declining shows a hint dialog
    // that either retries the agreement flow or finishes the activity.
    private class ProtocolResultHandler(
        private val activity: Activity,
        private val permissionsResult: PermissionUtil.PermissionsResult
    ) : (Boolean) -> Unit {
        /**
         * Agreeing, or retrying from the hint dialog, initializes the SDK and then requests the
         * required permissions. Both report to the same permissionsResult.
         */
        override fun invoke(agreed: Boolean) {
            if (agreed) {
                SdkInitializer.init(activity.application, true)
                PermissionUtil.request(activity, Constants.requiredPermissions(), permissionsResult)
            } else {
                AppHintDialog(activity) { retry ->
                    if (retry) {
                        SdkInitializer.init(activity.application, true)
                        PermissionUtil.request(
                            activity,
                            Constants.requiredPermissions(),
                            permissionsResult
                        )
                    } else {
                        // Declining twice, first the agreement and then the hint, closes the
                        // screen.
                        activity.finish()
                    }
                }.show()
            }
        }
    }

    fun requestStoragePermissions(context: Activity, permissionsResult: PermissionUtil.PermissionsResult) {
        protocolShown = true
        // Requests only the storage permissions, not the full required list.
        PermissionUtil.request(context, Constants.storagePermissions(), permissionsResult)
    }

    fun showSplashAd(context: Activity, root: ViewGroup, callback: AdLoadCallback) {
        // Set before the load starts, whatever the load's result.
        navigated = true
        // The mapped type selects the loader and is also set as the request's pgtype, while the
        // raw open slot goes in under "gametype".
        val mappedType = AdConstant.mappingPgtype(AdConstant.SLOT_OPEN)
        val service = AdLoaderManager.getInstance().getLoader(mappedType)
        val params = AdRequestParams()
        params.setPgtype(mappedType)
        params.put("gametype", AdConstant.SLOT_OPEN)
        service.load(context, root, params, callback)
    }
}
