/*
 * Shows a centered loading popup for weather speech with an animated percentage that finishLoading
 * later completes or abandons. onCreate starts a ValueAnimator that writes the percent text.
 * finishLoading, run through runDeferred, settles the text and closes the popup.
 */
package com.selritro.weather.weather.window

import android.animation.ValueAnimator
import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.melrivik.baselibrary.ext.runDeferred
import com.melrivik.baselibrary.ext.showMessage
import com.selritro.weather.R

/**
 * 天气语音加载中进度弹窗
 */
class WeatherSpeakWindow(context: Context) :
    CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_speak_loading

    private var animator: ValueAnimator? = null

    override fun onCreate() {
        super.onCreate()
        // Counts from 0 to a random target between 90 and 95 over 500 ms, so the text stops short
        // of 100% until finishLoading completes it; a target of 93 leaves "93%".
        animator = ValueAnimator.ofInt(0,(90..95).random())
        animator?.duration = 500
        animator?.addUpdateListener {
            findViewById<TextView>(R.id.tv_progress)?.text = "${it.animatedValue.toString()}%"
        }
        animator?.start()
    }

    /**
     * On success the animator is cancelled first so no later update overwrites "100%". Both
     * branches dismiss only when pv() returns true, and the failure branch also shows a message
     * after dismissing.
     */
    fun finishLoading(isSuccess: Boolean) {
        runDeferred {
            if (isSuccess) {
                animator?.cancel()
                findViewById<TextView>(R.id.tv_progress)?.text = "100%"
                if (this@WeatherSpeakWindow.pv()) {
                    this@WeatherSpeakWindow.dismiss()
                }
            } else {
                if (this@WeatherSpeakWindow.pv()) {
                    this@WeatherSpeakWindow.dismiss()
                    showMessage("")
                }
            }
        }
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

}
