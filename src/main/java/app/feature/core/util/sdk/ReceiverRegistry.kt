/*
 * Keeps at most one ScreenEventReceiver registered on the application context, for screen-on,
 * power, connectivity and unlock broadcasts. register and unregister are synchronized on the
 * single instance, and the receiver field marks registration. Repeated register calls therefore do
 * nothing, and unregister acts only after a register.
 */
package app.feature.core.util.sdk

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

import app.common.library.utils.AppContext
import weatherapp.main.core.base.config.ScreenEventReceiver

/**
 * 注册系统事件广播：亮屏、电源接入/断开、网络变化与解锁都交给 ScreenEventReceiver。
 * 这些广播只能在代码里注册，所以在 SDK 初始化时注册一次。
 */
class ReceiverRegistry private constructor() {

    /**
     * Non-null exactly while this object has a receiver registered.
     */
    private var receiver: ScreenEventReceiver? = null

    @Synchronized
    fun register(context: Context = AppContext.getContext()) {
        if (receiver != null) return
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            addAction(Intent.ACTION_USER_PRESENT)
        }
        val eventReceiver = ScreenEventReceiver()
        // Registered on the application context, which unregister also uses.
        context.applicationContext.registerReceiver(eventReceiver, filter)
        receiver = eventReceiver
    }

    @Synchronized
    fun unregister(context: Context = AppContext.getContext()) {
        val registered = receiver ?: return
        // Cleared before unregistering, so even if unregisterReceiver throws, a later register can
        // start again.
        receiver = null
        try {
            context.applicationContext.unregisterReceiver(registered)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private val INSTANCE: ReceiverRegistry by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ReceiverRegistry() }

        @JvmStatic
        fun getInstance(): ReceiverRegistry = INSTANCE
    }
}
