/*
 * Switches the weather page into its network-error state and wires the retry button. It shows the
 * error layout, hides the scroll content and refresh layout, and reveals the error button, error
 * text and weather_view_bt image. On retry it posts a click value to the shared model's clickLive
 * so that observers of that value can react.
 */
package com.selritro.weather.weather.fragment

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.applog.c.a_2
import com.melrivik.baselibrary.ext.setVisible
import com.selritro.weather.R
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.constant.Constants
import com.selritro.weather.weather.widget.CustomSmartRefreshLayout
import com.selritro.weather.weather.widget.TouchScrollView

internal class ShowNetErrorAction(val fragment: WeatherPageFragment) : () -> Unit {
    override fun invoke() {
        when {
            // A ViewStub can be inflated only once, so the inflated view is kept in the view model
            // and only made visible again on later calls.
            fragment.viewModel.pageView == null -> {
                fragment.viewModel.pageView = fragment.requireView().findViewById<ViewStub>(
                    R.id.layout_error).inflate()
            }
            else -> fragment.viewModel.pageView?.let { setVisible(it, true) }
        }

        fragment.requireView().findViewById<TouchScrollView>(R.id.scrollview)?.apply {
            setVisible(this, false)
        }
        fragment.requireView().findViewById<CustomSmartRefreshLayout>(R.id.refreshLayout)?.apply {
            setVisible(this, false)
        }
        fragment.requireView().findViewById<TextView>(R.id.btn_net_error)?.apply {
            setVisible(this, true)
        }
        fragment.requireView().findViewById<TextView>(R.id.tv_net_error)?.apply {
            setVisible(this, true)
        }

        val weatherViewBt = fragment.requireView().findViewById<ImageView>(R.id.weather_view_bt)
        setVisible(weatherViewBt, true)

        fragment.requireView().findViewById<TextView>(R.id.btn_net_error)?.apply {
            // The listener is set again on each invocation and replaces the previous one, so
            // handlers do not stack.
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Report the click to the analytics tracker
                    a_2.onClick(v)
                    // The button stays unclickable for 1000 ms after a tap, so rapid repeated taps
                    // post at most one click value per second.
                    v.isClickable = false
                    fragment.isSingleClickBlocked = true

                    val sharedModel = AppHolder.instance.sharedModel()
                    sharedModel.clickLive.value = Constants.LoadStateHolder.clickedValue

                    v.postDelayed({
                        v.isClickable = true
                    }, 1000)
                }
            })
        }
    }
}
