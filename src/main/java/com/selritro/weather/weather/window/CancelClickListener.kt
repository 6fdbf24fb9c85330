/*
 * Click handler for ContactUsWindow's cancel button: it dismisses that window and turns off the
 * clicked view's clickability for interval milliseconds, so a quick second tap is ignored.
 */
package com.selritro.weather.weather.window

import android.view.View

import com.bytedance.applog.c.a_2

public class CancelClickListener constructor(view: View, interval: Long, window: ContactUsWindow) :
    View.OnClickListener {

    //重复点击间隔
    private var interval: Long = 0

    //被点击的view
    private lateinit var clickedView: View

    private lateinit var window: ContactUsWindow

    init {
        clickedView = view
        this.interval = interval
        this.window = window
    }

    override fun onClick(v: View?) {
        a_2.onClick(v)
        clickedView.isClickable = false

        window.dismiss()

        clickedView.postDelayed(Runnable { clickedView.isClickable = true }, interval)
    }
}
