/*
 * Runs an unbound, started service that refreshes ScreenObserver state when created and, only when
 * started with ACTION_REGISTER_RECEIVER, registers a KeepAliveReceiver for screen, user-present,
 * time-tick, custom keep-alive and package broadcasts. Both filters share one receiver instance,
 * so that receiver sees every listed action.
 */
package com.privovan.shunxin.weather.wallpaper

import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import app.main.module.feature.sdk.KeepAliveReceiver
import app.main.module.feature.sdk.ScreenObserver

/**
 * 保活 Service
 *
 * 职责：
 * 1. 动态注册屏幕/包变更广播
 * 2. 创建时启动 ScreenStateManager
 */
class LuckService : Service() {

    companion object {
        /**
         * A start intent must carry this action for receivers to be registered; any other action,
         * or a null intent, skips registration.
         */
        const val ACTION_REGISTER_RECEIVER = "action_register_receiver"
    }

    /**
     * Returning null means the service cannot be bound and is reached only through start requests.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        ScreenObserver.getInstance().refreshStates()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null && ACTION_REGISTER_RECEIVER == intent.action) {
            val filter = IntentFilter().apply {
                addAction("com.privovan.shunxin.weather.wallpaper.USER_PRESENT")
                addAction(Intent.ACTION_USER_PRESENT)
                addAction(Intent.ACTION_SCREEN_OFF)
                addAction(Intent.ACTION_SCREEN_ON)
                addAction("com.privovan.shunxin.weather.keeplive.start")
                addAction("com.privovan.shunxin.weather.keeplive.end")
                addAction(Intent.ACTION_TIME_TICK)
            }
            // The package actions get their own filter because addDataScheme makes a filter match
            // only intents with a package: URI, which would stop data-less screen and tick
            // broadcasts from matching.
            val packageFilter = IntentFilter().apply {
                addAction(Intent.ACTION_PACKAGE_CHANGED)
                addAction(Intent.ACTION_PACKAGE_ADDED)
                addAction(Intent.ACTION_PACKAGE_REMOVED)
                addDataScheme("package")
            }
            val receiver = KeepAliveReceiver()
            registerReceiver(receiver, filter)
            registerReceiver(receiver, packageFilter)
        }
        // When the system restarts a sticky service it may pass a null intent, so the registration
        // branch does not run on that restart.
        return START_STICKY
    }
}
