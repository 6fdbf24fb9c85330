/*
 * Decides whether the resident keep-alive runs. checkKeep parses the saved polling JSON and
 * requires the live switch to be enabled. Through inWindow, it also requires the hours since
 * install to fall inside some configured window. It then starts or stops KeepLiveManager and
 * passes the decision to func. Any read or parse exception counts as disabled.
 */
package core.weather.app.module.keep

import app.common.library.utils.AppContext
import app.common.library.utils.SpHelper
import com.google.gson.Gson
import com.privovan.shunxin.weather.net.bean.ServerPollingBean
import weatherapp.business.module.push.notification.KeepLiveManager
import weatherapp.main.core.base.config.AdConfigHolder

/**
 * 按保活轮询下发的 live 配置开启或关闭常驻保活。
 */
object KeepManager {

    /**
     * 读取保存的轮询结果：live 开关为 "on"，并且（配置了时间段时）安装后的小时数落在任一时间段内，
     * 就开启保活，否则关闭。func 收到最终是否开启。
     *
     * 时间段：安装后第 new_install_start 到 new_install_end 小时（空表示不限），
     * 且已过 first_show_hours 小时。安装时间取首次记下的服务器时间，没有时取系统的首次安装时间。
     */
    fun checkKeep(func: (Boolean) -> Unit) {
        val enable = try {
            val json = SpHelper.getString(AdConfigHolder.ConfigKeys.keepDataKey(), "")
            // An empty string skips parsing, and a null anywhere along the data chain leaves live
            // null, which disables keep-alive.
            val live = if (json.isEmpty()) null
            else Gson().fromJson(json, ServerPollingBean::class.java)?.data?.data?.items?.live
            live != null && live.isEnable() && inWindow(live.info)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (enable) KeepLiveManager.startKeepLive() else KeepLiveManager.stopKeepLive()
        func(enable)
    }

    private fun inWindow(info: List<ServerPollingBean.KeepLiveInfo>?): Boolean {
        // When no windows are configured, there is no time limit.
        if (info.isNullOrEmpty()) return true
        // Gives fractional hours since install; for example, 90 minutes gives 1.5.
        val hours = (System.currentTimeMillis() - installTime()) / (60 * 60 * 1000.0)
        return info.any {
            val start = it.new_install_start.toDoubleOrNull()
            val end = it.new_install_end.toDoubleOrNull()
            // An unparseable start or end leaves that side open, and a missing first_show_hours
            // counts as 0. For example, 30 hours with start "24", end "" and first "48" fails on
            // first.
            val first = it.first_show_hours.toDoubleOrNull() ?: 0.0
            hours >= first && (start == null || hours >= start) && (end == null || hours <= end)
        }
    }

    private fun installTime(): Long {
        val saved = SpHelper.getLong(AdConfigHolder.ConfigKeys.serverTimeKey(), 0L)
        // A saved server time of 0 or less falls back to the package's first install time, and to
        // now if that lookup throws.
        if (saved > 0L) return saved
        return try {
            val context = AppContext.getContext()
            context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        } catch (e: Exception) {
            System.currentTimeMillis()
        }
    }
}
