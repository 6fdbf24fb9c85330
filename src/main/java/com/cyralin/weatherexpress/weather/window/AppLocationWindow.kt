/*
 * Shows a centered progress popup for locating. On creation it loads a loading image with Glide;
 * showResult later swaps in a success or failure icon and text. If no result arrives,
 * dismissRunnable closes the popup after 10 seconds. showResult instead dismisses after 1 second
 * and then calls func. The ol override removes the pending timeout.
 */
package com.cyralin.weatherexpress.weather.window

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lxj.xpopup.core.CenterPopupView
import com.cyralin.baselibrary.ext.postDelayedAction
import com.cyralin.baselibrary.ext.runSafely
import com.cyralin.weatherexpress.R

class AppLocationWindow(
    context: Context
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.window_location_view


    override fun onCreate() {
        super.onCreate()
        val context = aFG
        context.aHn = true
        Glide.with(findViewById<ImageView>(R.id.icon))
            .load(R.drawable.small_location_loading)
            .into(findViewById<ImageView>(R.id.icon))
        // 10 秒后自动关闭
        postDelayed(dismissRunnable, 10000)
    }

    /**
     * The same Runnable instance is posted in onCreate and removed in ol. removeCallbacks matches
     * by instance, so this must stay a single stored object.
     */
    private val dismissRunnable = Runnable {
        runSafely {
            dismiss()
        }
    }

    fun showResult(success: Boolean, func: () -> Unit = {}) {
        // When ok() is false, the popup is left unchanged and func is never called.
        if (!ok()) {
            return
        }
        if (success) {
            findViewById<ImageView>(R.id.icon).setImageResource(R.mipmap.im_location_success)
            findViewById<TextView>(R.id.tv_hint).text = "定位成功"
            findViewById<TextView>(R.id.tv_hint).setTextColor(context.resources.getColor(R.color.color_379bff))
        } else {
            findViewById<ImageView>(R.id.icon).setImageResource(R.mipmap.im_location_failure)
            findViewById<TextView>(R.id.tv_hint).text = "定位失败"
            findViewById<TextView>(R.id.tv_hint).setTextColor(context.resources.getColor(R.color.color_fe5044))
        }
        // Both outcomes close the popup 1000 ms after the result is shown, and dismiss runs before
        // func. For example, a result at time t closes the popup and calls func at t+1 s.
        postDelayedAction(1000L) {
            dismiss()
            func()
        }
    }

    override fun onShow() {
        super.onShow()
    }

    override fun ol() {
        super.ol()
        // This removes the pending 10-second timeout, so it cannot fire again after this point.
        removeCallbacks(dismissRunnable)
    }

    override fun onDismiss() {
        super.onDismiss()
    }
}
