/*
 * Starts the fragment's speech on click, then makes the tapped view unclickable for interval
 * milliseconds.
 */
package com.cyralin.weatherexpress.weather.fragment

import android.view.View
import com.bytedance.applog.c.a_2

/**
 * 设置一段时间内点击事件不可用
 */
class SingleClickListener(private val anchorView: View,
                          private val interval: Long,
                          private val fragment: WeatherFragment): View.OnClickListener {
    override fun onClick(view: View) {
        a_2.onClick(view)
        // This is cleared before setSpeak, so repeated taps inside the window are ignored.
        view.isClickable = false
        fragment.setSpeak()
        view.postDelayed({
            view.isClickable = true
        }, interval)
    }
}
