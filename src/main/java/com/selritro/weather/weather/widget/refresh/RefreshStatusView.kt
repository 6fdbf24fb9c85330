/*
 * Shows an inflated refresh-status bar that opens the system Settings screen when tapped, for any
 * of four load-failure states (no network, no location, no permission, no GPS). It reads those
 * states from the shared app model, and each tap blocks further taps for one second. ExposeAction
 * lets callers report the bar's exposure on the main thread, but only while the bar is visible.
 */
package com.selritro.weather.weather.widget.refresh

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.bytedance.applog.c.a_2
import app.common.base.ext.runOnMainThread as postAction
import com.melrivik.baselibrary.ext.setEnable
import com.selritro.weather.R
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.helper.WeatherConstants
import com.selritro.weather.weather.prefs.LiveDataValues

class RefreshStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_refresh_status, this, true)

        setEnable(false)
        // The 1000 ms passed here is how long the view stays unclickable after each tap.
        setOnClickListener(DebounceClickListener(this, 1000, context))
    }

    /**
     * 防抖点击事件
     */
    class DebounceClickListener(private val view: View, private val interval: Long, private val context: Context) : View.OnClickListener {

        override fun onClick(v: View) {
            a_2.onClick(v)
            // Clickability is dropped before any branch runs and restored only by the delayed post
            // below, so taps inside the interval are ignored even when no branch matches.
            v.isClickable = false

            // A null state falls back to 0. All four matched states launch the same Settings
            // intent, and any other value launches nothing.
            when (AppHolder.instance.appModel.refreshAction.value ?: 0) {
                LiveDataValues.LoadStateHolder.NO_NETWORK  -> {
                    val intent = Intent(Settings.ACTION_SETTINGS)
                    context.startActivity(intent)
                }
                LiveDataValues.LoadStateHolder.NO_LOCATION -> {
                    val intent = Intent(Settings.ACTION_SETTINGS)
                    context.startActivity(intent)
                }
                LiveDataValues.LoadStateHolder.NO_PERMISSION -> {
                    val intent = Intent(Settings.ACTION_SETTINGS)
                    context.startActivity(intent)
                }
                LiveDataValues.LoadStateHolder.NO_GPS -> {
                    val intent = Intent(Settings.ACTION_SETTINGS)
                    context.startActivity(intent)
                }
            }

            v.postDelayed({ v.isClickable = true }, interval)
        }
    }

    /**
     * 暴露事件
     */
    class ExposeAction(private val statusView: RefreshStatusView?) : () -> Unit {

        override fun invoke() {
            postAction {
                // Null and visibility are checked inside the posted block, so they are read when
                // it runs rather than when invoke is called. measuredHeight is 0 if the view has
                // not been measured yet.
                if (statusView != null && statusView.visibility == View.VISIBLE)
                    WeatherConstants.exposeReporter.report(statusView, statusView.measuredHeight)
            }
        }
    }
}
