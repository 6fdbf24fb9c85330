/*
 * Handles screen-on, power connect and disconnect, connectivity change and user-present
 * broadcasts. Each of these is passed to the app view model's handleSystemEvent, but only while
 * the system-event switch stored in preferences is on.
 */
package weatherapp.main.core.base.config

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import appkit.weather.core.common.ext.getAppViewModel
import app.common.library.utils.SpHelper as PrefsHolder

/**
 * 系统广播监听屏幕/电源/网络事件
 */
class ScreenEventReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent gives a null action, which matches no branch, so nothing happens.
        when (intent?.action) {
            Intent.ACTION_SCREEN_ON, // 屏幕亮屏
            Intent.ACTION_POWER_DISCONNECTED, // 电源断开
            Intent.ACTION_POWER_CONNECTED, // 电源接入
            ConnectivityManager.CONNECTIVITY_ACTION, // 网络变化
            Intent.ACTION_USER_PRESENT // 解锁屏幕
            -> {
                        // 开关打开时才交给 AppViewModel 处理
                        if (PrefsHolder.getBoolean(AdConfigHolder.systemEventSwitchKey(), false)) {
                           // The switch is read as false when it is unset. The action itself is
                           // not passed on, so all five events trigger the same handling.
                           getAppViewModel().handleSystemEvent()
                        }
                    }
        }
    }
}
