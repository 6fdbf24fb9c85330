/*
 * Checks whether a newer app version is published by requesting remote control data and comparing
 * its update version string with the installed version name. checkUpdate starts the request
 * through the base view model's launch, and ControlInfoCallback receives the result. When a caller
 * passes onResult, the verdict is handed back as a Boolean. With no callback, the callback itself
 * shows either a toast or an update popup on the current activity.
 */
package com.selritro.weather.weather.model

import com.liulishuo.filedownloader.q
import com.melrivik.baselibrary.base.BaseViewModel
import com.melrivik.baselibrary.ext.safeRun
import com.melrivik.baselibrary.ext.showToast
import com.melrivik.baselibrary.net.callback.RequestCallback
import com.melrivik.baselibrary.utils.ActivityHelper
import com.melrivik.baselibrary.utils.AppContextHolder
import com.melrivik.baselibrary.utils.AppUtils
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.ext.showPopup
import com.selritro.weather.weather.net.RetrofitFactory
import com.selritro.weather.weather.net.bean.ControlBean
import com.selritro.weather.weather.window.AppUpdatewindow

class SettingViewModel:BaseViewModel() {

    /**
     * A null onResult selects the built-in UI path, a toast or a popup, instead of reporting a
     * Boolean.
     */
    class ControlInfoCallback(private val onResult: ((returnUpdate:Boolean) -> Unit)?) : RequestCallback() {

        override fun onSuccess(data: Any?) {
            val controlBean = data as ControlBean?
            super.onSuccess(controlBean)
            safeRun {
                // Missing beans and strings fall back to empty instances
                if (controlBean == null || (controlBean.android_software_update ?: ControlBean.AndroidSoftwareUpdateBean::class.java.newInstance()).update2v.isEmpty()) {
                    // When onResult is null the safe call yields null, so the elvis branch shows
                    // the toast; a non-null callback returns Unit, so no toast is shown.
                    onResult?.invoke(false) ?: showToast("当前是最新版本")
                    return@safeRun
                }

                safeRun {
                    // Versions are compared part by part as numbers
                    val shouldUpdate = isNewerVersion(((controlBean.android_software_update ?: ControlBean.AndroidSoftwareUpdateBean::class.java.newInstance()).update2v ?: String::class.java.newInstance()),
                            (AppUtils.getVersionName() ?: String::class.java.newInstance()))
                    // For example, a remote "2.1.0" is newer than an installed "2.0.5" because
                    // 1 > 0 in the second part, so an update is offered.
                    if (shouldUpdate) {
                        if (onResult != null) {
                            onResult.invoke(true)
                        } else {
                            q.aP(AppContextHolder.getContext())
                            // The popup is stored in the app view model's updateWindow, which
                            // becomes null when there is no current activity.
                            AppHolder.getAppViewModel().updateWindow = ActivityHelper.getCurrentActivity()?.let {
                                showPopup(it, AppUpdatewindow(ActivityHelper.getCurrentActivity()!!, controlBean, true)) as AppUpdatewindow
                            }
                        }
                    } else {
                        onResult?.invoke(false) ?: showToast("当前是最新版本")
                    }
                }
            }

        }

        private fun isNewerVersion(remote: String, local: String): Boolean {
            val r = remote.split(".").map { it.toInt() }
            val l = local.split(".").map { it.toInt() }
            for (i in 0 until maxOf(r.size, l.size)) {
                val a = r.getOrElse(i) { 0 }
                val b = l.getOrElse(i) { 0 }
                // Missing parts count as zero, so remote "2.1" against local "2.1.0" finds no
                // difference and returns false, while remote "3" against "2.9" returns true at the
                // first part.
                if (a != b) return a > b
            }
            return false
        }

    }

    fun checkUpdate(onResult: ((returnUpdate:Boolean) -> Unit)? = null) {
        launch({ RetrofitFactory.create().获取云控信息() }, ControlInfoCallback(onResult))

    }
}
