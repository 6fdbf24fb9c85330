/*
 * Shows a centered prompt with a cancel text and a locate button. Cancel dismisses the popup. The
 * locate button runs the caller's func without dismissing, so the popup stays open unless func or
 * other code closes it. Both buttons are disabled when tapped and enabled again by a posted
 * runnable after 1000 ms. The oj override sends AppViewModel.locationAuthState() to the app-wide
 * view model through setLocationState.
 */
package com.cyralin.weatherexpress.weather.window

import android.content.Context
import android.view.View
import android.widget.TextView
import com.bytedance.applog.c.a_2
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.c_2
import com.cyralin.baselibray.wegdit.shapview.ShapeView
import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.weather.app.WeatherApp
import com.cyralin.weatherexpress.weather.model.AppViewModel

class AppLocationAuthWindow(
    context: Context,
    private val func: () -> Unit
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.window_location_auth_view

    override fun getMaxWidth(): Int = c_2.aS(context)

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_cancel).let { it.setOnClickListener(AuthCancelClickListener(it, 1000, this)) }
        // The locate control is a ShapeView, not a TextView, but it receives the same guard
        // against repeated taps as cancel.
        findViewById<ShapeView>(R.id.tv_location).let { it.setOnClickListener(AuthLocateClickListener(it, 1000, this)) }
    }

    // 点击后在 interval 毫秒内屏蔽重复点击
    private class AuthCancelClickListener(
        private val target: View,
        private val interval: Long,
        private val window: AppLocationAuthWindow
    ) : View.OnClickListener {
        override fun onClick(it: View) {
            a_2.onClick(it)
            target.isClickable = false
            // Unlike the locate handler, this one closes the popup before posting the re-enable.
            window.dismiss()
            target.postDelayed(AuthCancelRearmRunnable(target), interval)
        }
    }

    private class AuthCancelRearmRunnable(private val target: View) : Runnable {
        override fun run() {
            target.isClickable = true
        }
    }

    private class AuthLocateClickListener(
        private val target: View,
        private val interval: Long,
        private val window: AppLocationAuthWindow
    ) : View.OnClickListener {
        override fun onClick(it: View) {
            a_2.onClick(it)
            target.isClickable = false
            // func is read from the window at click time. It runs on every tap that the 1000 ms
            // guard lets through.
            window.func.invoke()
            target.postDelayed(AuthLocateRearmRunnable(target), interval)
        }
    }

    private class AuthLocateRearmRunnable(private val target: View) : Runnable {
        override fun run() {
            target.isClickable = true
        }
    }

    override fun onShow() {
        super.onShow()
    }

    override fun oj() {
        super.oj()
        // This runs after the parent's oj each time oj is called, and passes the state value from
        // AppViewModel.locationAuthState().
        WeatherApp.appViewModel().setLocationState(AppViewModel.locationAuthState())
    }

    override fun onDismiss() {
        super.onDismiss()
    }

}
