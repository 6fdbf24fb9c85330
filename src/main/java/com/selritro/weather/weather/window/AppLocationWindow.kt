/*
 * Centered popup that shows an animated loading icon while a location lookup runs, then a success
 * or failure state. onCreate loads the icon with Glide and schedules dismissRunnable as a
 * 10-second timeout, and pw removes it. Callers report the outcome with showLocationResult, which
 * changes the icon, text and color. After one more second it dismisses the popup and runs the
 * given function.
 */
package com.selritro.weather.weather.window

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lxj.xpopup.core.CenterPopupView
import app.common.base.ext.runViewDelayed as runDelayed
import app.common.base.ext.runSafely
import com.selritro.weather.R

class AppLocationWindow(context: Context) : CenterPopupView(context) {

    /**
     * Kept as a field so that pw can cancel this exact runnable.
     */
    private val dismissRunnable=Runnable {
        runSafely { dismiss() }
    }

    override fun onCreate() {
        super.onCreate()
        aLu.aNa=true
        Glide.with(findViewById<ImageView>(R.id.icon))
            .load(R.drawable.small_location_loading)
            .into(findViewById<ImageView>(R.id.icon))

        // This closes the popup after 10000 ms if no result is shown first.
        postDelayed(dismissRunnable,10000L)
    }

    fun showLocationResult(success:Boolean,func:()->Unit={}){
        // When pv() is false, nothing changes and func is never called.
        if(!pv()){
            return
        }
        if(success){
            findViewById<ImageView>(R.id.icon).setImageResource(R.mipmap.im_location_success)
            findViewById<TextView>(R.id.tv_hint).text="定位成功"
            findViewById<TextView>(R.id.tv_hint).setTextColor(context.resources.getColor(R.color.color_379bff))
        }else{
            findViewById<ImageView>(R.id.icon).setImageResource(R.mipmap.im_location_failure)
            findViewById<TextView>(R.id.tv_hint).text="定位失败"
            findViewById<TextView>(R.id.tv_hint).setTextColor(context.resources.getColor(R.color.color_fe5044))
        }
        // The result stays on screen for 1000 ms, then dismiss is called, followed by func.
        runDelayed(this, 1000L) {
            dismiss()
            func()
        }
    }


    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun pw() {
        super.pw()
        removeCallbacks(dismissRunnable)
    }

    override fun getImplLayoutId()= R.layout.window_location_view
}
