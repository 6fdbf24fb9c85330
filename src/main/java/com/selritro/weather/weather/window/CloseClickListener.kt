/*
 * Click handler for AppUpdatewindow's cancel button: it disables the clicked view, saves the
 * current time under KEY_UPDATE_CLOSE_TIME and dismisses the window.
 */
package com.selritro.weather.weather.window

import android.view.View

import com.bytedance.applog.c.a_2
import com.melrivik.baselibrary.utils.CacheUtils
import com.selritro.weather.weather.prefs.PrefKeys

class CloseClickListener constructor(view: View, interval: Long, window: AppUpdatewindow) :
    View.OnClickListener {

    //重复点击间隔
    private var interval: Long = 0

    //被点击的view
    private lateinit var clickedView: View

    private lateinit var window: AppUpdatewindow

    init {
        clickedView = view
        this.interval = interval
        this.window = window
    }

    override fun onClick(v: View?) {
        a_2.onClick(v)
        clickedView.isClickable = false

        //关闭前，记录时间
        CacheUtils.put(PrefKeys.KEY_UPDATE_CLOSE_TIME, System.currentTimeMillis())

        //关闭窗口
        window.dismiss()

        // Re-enabling is posted to run interval milliseconds later, so with 1000 the view ignores
        // taps for one second.
        clickedView.postDelayed(Runnable { clickedView.isClickable = true }, interval)

    }
}
