/*
 * Runs at application start: refreshes the screen observer state, then starts the keep-alive work.
 */
package app.feature.core.util.extra.launch

import android.app.Application

import app.feature.core.util.map.KeepAliveManager
import app.main.module.feature.sdk.ScreenObserver

/**
 * 广告、推送之外的启动项：开始监听锁屏状态（部分 ROM 收不到解锁广播，需要轮询），并按已缓存的
 * 云控配置启动保活心跳。
 */
object AppSdkLauncher {

    fun launch(app: Application) {
        // A failure in the screen observer is logged and does not stop keep-alive from starting.
        try {
            ScreenObserver.getInstance().refreshStates()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        KeepAliveManager.instance.startKeepAlive()
    }
}
