package app.main.module.feature.sdk

import com.privovan.shunxin.weather.net.bean.ControlBean
import appkit.weather.core.common.ext.getAppViewModel
import appkit.weather.core.common.ext.getControlConfig
import app.feature.core.util.map.AppLifecycleTracker
import app.base.util.text.StringLogUtils.countDifferenceAlt
import app.common.base.ext.listOrEmpty
import app.common.base.ext.logMessage
import app.common.base.ext.parseIntOrDefault
import app.common.base.ext.runOnMainDelayed

class WallpaperController {

    /**
     * 解锁（report(FROM_OTHER)）与应用退到后台（reportStop(FROM_LOGOUT)）时调用，交给 scheduleRefresh。
     */
    object EventReporter {
        @JvmStatic
        fun report(from: Int) = WallpaperController.scheduleRefresh(from)

        @JvmStatic
        fun reportStop(from: Int) = WallpaperController.scheduleRefresh(from)
    }

    companion object {
        const val FROM_LOGOUT = 0
        const val FROM_OTHER = 1

        /**
         * 应用在后台且屏幕状态为0时，延迟后通知 AppViewModel 处理 wallpaper_outside
         * @param from 触发场景：0=按 wallpaper_logout 配置的间隔（秒）延迟，其他=不延迟
         */
        fun scheduleRefresh(from: Int) {
            // Continues only when the app is in the background and the screen state is 0.
            if (!AppLifecycleTracker.isInBackground() || ScreenObserver.getInstance().screenState != ScreenObserver.KEYGUARD_UNLOCKED) {
                logMessage(message = "当前应用处于前台或者处于锁屏状态", tag = "WallpaperSDK")
                return
            }
            val delayTime = when (from) {
                FROM_LOGOUT -> {
                    val wallpaperArray = getControlConfig().wallpaper_logout
                    val wallpaper = if (wallpaperArray == null) {
                        null
                    } else if (listOrEmpty(wallpaperArray).isEmpty() || countDifferenceAlt(wallpaperArray, null, 1, null, 1) < 0
                    ) {
                        // An empty list gives a fresh config, whose interval then falls back to
                        // the default below.
                        ControlBean.WallpaperConfig::class.java.newInstance()
                    } else {
                        wallpaperArray[0]
                    }
                    // Seconds to milliseconds. An interval of "5" gives 5000 ms, and the fallback
                    // 2 gives 2000 ms.
                    parseIntOrDefault(wallpaper?.interval,  2) * 1000L
                }
                else -> 0L
            }
            runOnMainDelayed(delayTime) {
                // The state is checked again because it may have changed during the delay.
                if (AppLifecycleTracker.isInBackground() && ScreenObserver.getInstance().screenState == ScreenObserver.KEYGUARD_UNLOCKED) {
                    getAppViewModel().putFlag("wallpaper_outside", true)
                } else {
                    logMessage(message = "当前应用处于前台或者处于锁屏状态", tag = "WallpaperSDK")
                }
            }
        }
    }
}
