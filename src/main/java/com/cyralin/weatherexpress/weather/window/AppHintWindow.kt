/*
 * Shows a centered dialog with two buttons, taking the title, content, button labels and button
 * colours from a WindowHintData bean, or from a default bean if none is passed. Cancel only
 * dismisses. Agree stores KEY_HINT_AGREED as true, invokes the optional callback registered
 * through setAgreeClickListener, and then dismisses. Each button's listener disables its own view
 * and posts a runnable that enables it again after 1000 ms.
 */
package com.cyralin.weatherexpress.weather.window

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.bytedance.applog.c.a_2
import com.lxj.xpopup.core.CenterPopupView
import com.cyralin.baselibrary.utils.CacheStore
import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.weather.constant.CacheKeys
import com.cyralin.weatherexpress.weather.net.bean.WindowHintData

class AppHintWindow(context: Context, var bean: WindowHintData = WindowHintData()) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.window_hint_view

    /**
     * This stays null until setAgreeClickListener is called. Because the Agree handler uses a safe
     * call, agreeing with no callback still stores the flag and dismisses.
     */
    private var agreeListener: (() -> Unit)? = null

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_title).text = bean.title
        findViewById<TextView>(R.id.tv_content).text = bean.content
        findViewById<TextView>(R.id.tv_cancel).text = bean.cancel
        // Color.parseColor throws IllegalArgumentException for a string it does not recognise, so
        // a malformed cancel_color or agree_color makes onCreate fail.
        findViewById<TextView>(R.id.tv_cancel).setTextColor(Color.parseColor(bean.cancel_color))
        findViewById<TextView>(R.id.tv_Agree).text = bean.agree
        findViewById<TextView>(R.id.tv_Agree).setTextColor(Color.parseColor(bean.agree_color))
        findViewById<TextView>(R.id.tv_cancel).let { it.setOnClickListener(HintCancelClickListener(it, 1000, this)) }
        findViewById<TextView>(R.id.tv_Agree).let { it.setOnClickListener(HintAgreeClickListener(it, 1000, this)) }
    }

    // 点击后在 interval 毫秒内屏蔽重复点击
    private class HintCancelClickListener(
        private val target: View,
        private val interval: Long,
        private val window: AppHintWindow
    ) : View.OnClickListener {
        override fun onClick(it: View) {
            a_2.onClick(it)
            // The view is disabled before dismissing so that a fast second tap cannot run the
            // handler again while the popup is closing.
            target.isClickable = false
            window.dismiss()
            target.postDelayed(HintCancelRearmRunnable(target), interval)
        }
    }

    private class HintCancelRearmRunnable(private val target: View) : Runnable {
        override fun run() {
            target.isClickable = true
        }
    }

    private class HintAgreeClickListener(
        private val target: View,
        private val interval: Long,
        private val window: AppHintWindow
    ) : View.OnClickListener {
        override fun onClick(it: View) {
            a_2.onClick(it)
            target.isClickable = false
            // The steps run in this order: store the agreement, notify the caller, then dismiss.
            // The flag is already written by the time the callback runs.
            CacheStore.put(CacheKeys.KEY_HINT_AGREED, true)
            window.agreeListener?.invoke()
            window.dismiss()
            target.postDelayed(HintAgreeRearmRunnable(target), interval)
        }
    }

    private class HintAgreeRearmRunnable(private val target: View) : Runnable {
        override fun run() {
            target.isClickable = true
        }
    }

    /**
     * The field is read at click time, so registering the callback any time before the user taps
     * Agree takes effect.
     */
    fun setAgreeClickListener(listener: () -> Unit) {
        this.agreeListener = listener
    }

    override fun onShow() {
        super.onShow()

    }

    override fun onDismiss() {
        super.onDismiss()
    }
}
