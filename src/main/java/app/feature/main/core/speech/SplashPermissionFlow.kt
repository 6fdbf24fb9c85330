/*
 * Runs the splash screen's startup sequence: stored consent flags are checked, the privacy dialog
 * is shown when policy consent is missing, permissions are requested, and a splash ad is loaded.
 * checkPermissionsThenShow is the branching step: it routes into showPrivacyDialog or a permission
 * request with the caller's callback, or it reports through showSp whether a hot splash may show.
 * The public Boolean flags are state shared with callers and set along the way; for example,
 * finished is set when a path reaches its last step and permissionRequested when a request is
 * issued.
 */
package app.feature.main.core.speech

import android.Manifest
import android.app.Activity
import android.view.ViewGroup

import com.wss.bbb.e.WSSAdSdk
import com.wss.bbb.e.mediation.api.ISplashCallback
import com.wss.bbb.e.mediation.source.SceneInfo

import app.module.main.splash.AdSlotProvider
import app.module.main.splash.HotSplashGuard
import weatherapp.main.core.base.config.AdConfigHolder
import appkit.weather.core.common.ext.getAppViewModel
import appkit.weather.core.common.ext.isInFrequencyWindow
import app.main.core.ui.dialog.WindowHintDialog
import app.main.core.ui.dialog.PrivacyDialog
import app.main.feature.ui.dialog.PrivacyPolicyDialog
import app.common.base.ext.DelayedExecutor
import app.feature.core.util.map.AppLifecycleTracker
import app.feature.core.util.map.PermissionHelper
import app.feature.core.util.map.SdkInitializer
import app.common.library.utils.SpHelper as MmkvStore
import app.common.base.ext.logTagged as logWithDefaultTag
import app.common.base.viewmodel.ApiViewModel

/**
 * 启动页 ViewModel，负责处理隐私协议弹窗流程、权限申请以及开屏广告加载。
 */
class SplashPermissionFlow: ApiViewModel() {
    /**
     * Cached so that a later call can show the same hidden dialog again instead of building a new
     * one.
     */
    private var dialog: PrivacyPolicyDialog? = null
    var policyAccepted = false
    var skipped = false
    var finished = false
    var permissionRequested = false
    var storageRequesting = false
    var ready = false
    var adReady = false
    var permissionChecked = false

    fun requestBasicPermissions(context: Activity, permissionsResult: PermissionHelper.PermissionCallback) {
        permissionRequested = true
        PermissionHelper.request(context, AdConfigHolder.ConfigKeys.basicPermissions(), permissionsResult)
    }

    fun showPrivacyDialog(context: Activity, permissionsResult: PermissionHelper.PermissionCallback) {
        permissionRequested = true
        // If the cached dialog is already showing, this check fails and a new dialog is built and
        // replaces it.
        if (null != dialog && !dialog!!.isShowing) {
            dialog!!.show()
            return
        }
        // Both agreement paths initialise the SDK before requesting permissions. Declining opens
        // WindowHintDialog as a second prompt, and refusing that finishes the activity.
        val privacyDialog = PrivacyPolicyDialog(context) { agreed ->
            if (agreed) {
                SdkInitializer.instance.initSdk(context.application, true)
                PermissionHelper.request(context, AdConfigHolder.ConfigKeys.permissionSceneKey(), permissionsResult)
                return@PrivacyPolicyDialog
            }
            WindowHintDialog(context) { continueUsing ->
                if (continueUsing) {
                    SdkInitializer.instance.initSdk(context.application, true)
                    PermissionHelper.request(context, AdConfigHolder.ConfigKeys.permissionSceneKey(), permissionsResult)
                } else {
                    context.finish()
                }
            }.show()
        }
        this.dialog = privacyDialog
        privacyDialog.show()
    }

    fun requestStoragePermission(context: Activity, permissions: List<String>, permissionsResult: PermissionHelper.PermissionCallback, goNext: () -> Unit) {
        // storageRequesting makes the storage prompt appear at most once. On a first call with
        // [READ_EXTERNAL_STORAGE] that still needs granting, the dialog is shown; any later call
        // goes straight to goNext.
        val needsStorage = !storageRequesting && (permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE))
        // Even when storage is in the list, nothing is asked if PermissionHelper reports that the
        // storage permissions need no request.
        if (!needsStorage || !PermissionHelper.needsRequest(context, AdConfigHolder.ConfigKeys.storagePermissions().toList())) {
            finished = true
            goNext()
            return
        }

        storageRequesting = true
        PrivacyDialog(context) { allowed: Boolean ->
            if (allowed) {
                permissionRequested = true
                // Accepting requests the basic permission set and reports to the same callback.
                requestBasicPermissions(context, permissionsResult)
            } else {
                finished = true
                goNext()
            }
        }.show()
    }

    fun loadSplash(context: Activity, root: ViewGroup, callback: ISplashCallback) {
        finished = true
        var typeName =  AdSlotProvider.AdPlacementIds.defaultGameType()
        val timeAllowed = getAppViewModel().isSplashTimeAllowed()
        // The 500 ms wait applies only when splash time is allowed and the control request has not
        // completed; otherwise the task runs at once.
        val shouldDelay = timeAllowed && !getAppViewModel().isControlRequestDone()
        val delay = if (shouldDelay) 500L else 0L
        DelayedExecutor.runDelayed(Runnable {
            // This check runs inside the delayed task, so isSpecialEnabled is read after the wait.
            if (timeAllowed && getAppViewModel().isSpecialEnabled()) {
                typeName = AdSlotProvider.AdPlacementIds.resolveGameType()
            }
            val pageType =   AdSlotProvider.AdPlacementIds.pageTypeFor(typeName)
            logWithDefaultTag("splash pageType is " + pageType)

            // The same pageType creates the splash manager and fills the scene's pgtype, and
            // typeName is passed as the "gametype" extra.
            WSSAdSdk.getAdManager().createSplashManager(pageType)
                .loadSplash(context, root, SceneInfo().apply {
                    this.pgtype = pageType
                    addExtraParameter("gametype", typeName)
                }, callback)
        }, delay = delay)
    }

    fun checkPermissionsThenShow(context: Activity, permissionsResult: PermissionHelper.PermissionCallback, showSp: (Boolean) -> Unit) {
        val prefs = MmkvStore.instance
        // Policy consent is checked before the permission flag, and missing keys read as false.
        // Only when both stored flags are true does the flow finish and call showSp.
        if (!prefs.getBoolean(AdConfigHolder.ConfigKeys.policyKey(), false)) {
            AppLifecycleTracker.instance.popupShown = true
            showPrivacyDialog(context, permissionsResult)
            return
        }
        if (!prefs.getBoolean(AdConfigHolder.ConfigKeys.permissionKey(), false)) {
            permissionRequested = true
            PermissionHelper.request(context, AdConfigHolder.ConfigKeys.permissionSceneKey(), permissionsResult)
            return
        }
        finished = true
        // showSp receives true only when HotSplashGuard allows a hot splash and
        // isInFrequencyWindow returns false.
        showSp(HotSplashGuard.instance.shouldShowHotSplash() && !isInFrequencyWindow())
    }
}
