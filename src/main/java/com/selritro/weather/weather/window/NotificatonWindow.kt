/*
 * Centered popup that asks the user to turn on notifications. One button opens the notification
 * settings through NotificationHelper and closes the popup, and a close icon only closes it.
 * Showing the popup stores a cached flag, and the pu override reports to AppHolder after running
 * the base behavior.
 */
package com.selritro.weather.weather.window

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.melrivik.baselibrary.utils.CacheUtils
import com.selritro.weather.R
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.helper.NotificationHelper

/**
 * Describe：通知
 */
class NotificatonWindow(context: Context) :
    CenterPopupView(context) {

    companion object


    override fun getMaxWidth(): Int {
        return XPopupUtils.ba(context)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.window_notification
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_open_notification).setOnClickListener {
            // Ignore repeated taps for one second
            it.isClickable = false
            NotificationHelper.openNotificationSetting(context, null)
            this.dismiss()
            it.postDelayed({ it.isClickable = true }, 1000L)
        }
        findViewById<ImageView>(R.id.iv_tv_notification_close).setOnClickListener {
            // Same one-second tap guard as the open button.
            it.isClickable = false
            this.dismiss()
            it.postDelayed({ it.isClickable = true }, 1000L)
        }
    }

    override fun onDismiss() {
        super.onDismiss()

    }

    override fun onShow() {
        super.onShow()
        // The flag is stored as soon as the popup appears, so it is set whether the user opens
        // settings or just closes the popup.
        CacheUtils.put("sp_notification_has_request", true)
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun pu() {
        super.pu()
        AppHolder.instance().onNotificationWindowClosed()
    }

}
