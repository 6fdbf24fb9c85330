/*
 * Checks whether the app may draw over other apps and opens a system screen to grant that.
 * canShowPopup uses the context stored by init when no context is passed, and returns false
 * without one. launch returns the same check for a given context. showDialog tries the overlay
 * permission screen first and the app details screen second.
 */
package app.feature.core.util.map

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * 应用内弹窗（悬浮在其他应用之上的提醒）的权限管理。
 *
 * launch 在已允许弹窗时返回 true；未允许时返回 false，由调用方先展示引导，再调用 showDialog
 * 打开系统授权页。
 */
object PopupLauncher {

    /**
     * Set by init and used only as the default argument of canShowPopup.
     */
    private var appContext: Context? = null

    fun init(context: Context) {
        appContext = context.applicationContext ?: context
    }

    /** 是否已允许在其他应用上层显示 */
    fun canShowPopup(context: Context? = appContext): Boolean {
        if (context == null) return false
        // Below API 23 the overlay grant is not requested at runtime, so it is reported as held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
        return Settings.canDrawOverlays(context)
    }

    fun launch(context: Context): Boolean = canShowPopup(context)

    /** 打开本应用的悬浮窗授权页；系统没有该页面时打开应用详情页 */
    fun showDialog(context: Context) {
        val uri = Uri.parse("package:" + context.packageName)
        val overlay = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri)
        val details = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
        for (intent in listOf(overlay, details)) {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
                // Stops after the first screen that starts, so the details screen opens only when
                // the overlay screen failed. If both fail, nothing opens.
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
