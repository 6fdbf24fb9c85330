/*
 * Decides whether to put the splash screen over the app when it comes back to the foreground.
 * tryShowHotSplash runs a chain of checks: the frequency window, then the ad-boot config through
 * shouldShowHotSplash, then the ExemptActivity marker, then the lock screen. If all of them pass,
 * it routes to /main/SplashActivity with HotSplash set to true and a zero transition.
 */
package app.module.main.splash

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import appkit.weather.core.common.ext.adBootConfig
import appkit.weather.core.common.ext.getFirstInstallTime
import appkit.weather.core.common.ext.getReBootTimes
import appkit.weather.core.common.ext.isInFrequencyWindow
import app.feature.core.util.map.DateFormatter
import app.router.core.api.launcher.Router
import app.common.base.ext.parseIntOrDefault
import app.common.base.ext.parseIntOrMinusOne
import app.common.base.ext.parseLongOrZero
import app.common.base.ext.runSafely
import com.privovan.shunxin.weather.net.bean.ControlBean
import kotlin.math.abs

// 热启动开屏判定：满足配置条件时跳转 SplashActivity
object HotSplashGuard {

    /** SplashPermissionFlow 以 HotSplashGuard.instance 取用 */
    val instance: HotSplashGuard get() = this

    /**
     * Marker interface: activities that implement it never trigger the hot splash.
     */
    interface ExemptActivity

    private fun isScreenLocked(context: Context): Boolean {
        val km = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return km.isKeyguardLocked
    }

    fun shouldShowHotSplash(): Boolean {
        val bean: ControlBean.AdvBootBean = adBootConfig
        // A missing or empty open_inerval turns the hot splash off completely.
        if (bean.open_inerval.isNullOrEmpty()) return false

        // 前N天不展示广告
        val interval = parseIntOrDefault(bean.make_start_days ?: "", 0)
        val present = DateFormatter.daysBetween(
            getFirstInstallTime(),
            System.currentTimeMillis()
        )

        // With make_start_days "3", a first install two days ago gives present 2 and skips the
        // splash.
        if (present >= interval) {
            val nReboot = getReBootTimes()
            if (nReboot >= parseIntOrMinusOne(bean.launch_times ?: "")) {
                // 当前时间 与 安装时间差值，大于/等于 设定的展示广告时间间隔 又可以展示广告
                val installTime = getFirstInstallTime()
                // open_inerval is in seconds, so "3600" blocks the splash until an hour after
                // first install; a zero install time skips this check.
                if (installTime != 0L && abs(installTime - System.currentTimeMillis()) <
                    parseLongOrZero(bean.open_inerval) * 1000) return false
                return true
            }
        }

        return false
    }

    fun tryShowHotSplash(activity: Activity): Boolean {
        try {
            if (isInFrequencyWindow()) return false
            if (!shouldShowHotSplash()) return false
            if (activity is ExemptActivity) return false

            val context = activity.applicationContext
            // Works on the application context, so the check does not depend on the activity.
            if (isScreenLocked(context)) return false

            runSafely {
                Router.getInstance()
                    .build("/main/SplashActivity")
                    .withBoolean("HotSplash", true)
                    .withTransition(0, 0)
                    .navigation()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        // True means navigation to the splash was requested.
        return true
    }
}
