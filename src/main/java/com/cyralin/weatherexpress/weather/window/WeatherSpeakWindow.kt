/*
 * Shows a loading popup whose percentage counts up quickly but stops short of 100. completeLoading
 * then finishes the popup.
 */
package com.cyralin.weatherexpress.weather.window

import android.animation.ValueAnimator
import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.cyralin.baselibrary.ext.runOnMain
import com.cyralin.baselibrary.ext.toast
import com.cyralin.weatherexpress.R

class WeatherSpeakWindow(context: Context) : CenterPopupView(context) {
    private var progressAnimator:ValueAnimator? = null
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_speak_loading
    }


    override fun onCreate() {
        super.onCreate()

        // The target is a random number from 90 to 95 inclusive, so the display stalls there until
        // completeLoading.
        progressAnimator = ValueAnimator.ofInt(0,(90..95).random())
        progressAnimator?.duration = 500
        progressAnimator?.addUpdateListener {
            // Runs on every animation frame, writing values like "47%".
            findViewById<TextView>(R.id.tv_progress)?.text = "${it.animatedValue}%"
        }
        progressAnimator?.start()
    }


    fun completeLoading(success:Boolean){
        runOnMain {
            if (success){
                // Cancelling first stops a later animation frame from overwriting the "100%" text.
                progressAnimator?.cancel()
                findViewById<TextView>(R.id.tv_progress)?.text = "100%"
                if (ok()){
                    dismiss()
                }
            }else if (ok()){
                dismiss()
                toast("")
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
