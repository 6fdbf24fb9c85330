/*
 * Turns keep-alive on or off. Starting clears the stopped flag, starts KeepAliveManager and asks
 * ResidentNotificationCreator to redraw with null data. Stopping stops KeepAliveManager and
 * cancels the notification by its id.
 */
package weatherapp.business.module.push.notification

import android.content.Context

import androidx.core.app.NotificationManagerCompat

import app.common.library.utils.AppContext
import app.feature.core.util.map.KeepAliveManager

/**
 * 保活开关（设置页与服务端保活配置）：打开时恢复保活心跳，并按缓存天气交给保活 SDK 重建常驻通知；
 * 关闭时停掉心跳并撤下本应用发出的通知。
 */
object KeepLiveManager {

    fun startKeepLive() {
        KeepAliveManager.stopped = false
        KeepAliveManager.instance.startKeepAlive()
        ResidentNotificationCreator.onWeatherUpdate(null)
    }

    fun stopKeepLive() {
        KeepAliveManager.instance.stopKeepAlive()
        stopNotifyService(AppContext.getContext())
    }

    /** 撤下常驻通知 */
    fun stopNotifyService(context: Context) {
        try {
            // A cancel failure is only printed, so this step does not throw an Exception.
            NotificationManagerCompat.from(context).cancel(ResidentNotificationCreator.getNotifyId())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
