/*
 * Holds the constants for push-message notifications and creates their channel when needed. Call
 * ensureChannel before posting: on Android 8.0 and later, a notification whose channel does not
 * exist is not shown.
 */
package com.privovan.shunxin.weather.notifycation

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

/**
 * 推送透传消息生成的通知：渠道、点击请求码与滚动提示文字。
 */
object NotificationConfig {
    const val channelId = "push_message"
    private const val channelName = "推送消息"

    /** 点击跳首页的 PendingIntent 请求码，与常驻通知（0）区分 */
    const val requestCode = 100

    /** 空串表示不设置 ticker */
    const val ticker = ""

    /** Android 8.0 起通知必须挂在已创建的渠道上 */
    fun ensureChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The channel is created only once, so later calls find it and do nothing.
            if (manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(
                    NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
                )
            }
        }
    }
}
