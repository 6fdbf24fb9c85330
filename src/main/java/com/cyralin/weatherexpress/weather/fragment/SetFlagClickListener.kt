/*
 * Calls the fragment's setSetFlag with false, then keeps the clicked view unclickable for interval
 * milliseconds so repeat taps are dropped.
 */
package com.cyralin.weatherexpress.weather.fragment

import android.view.View

import com.bytedance.applog.c.a_2

class SetFlagClickListener(
    private val thisSetSingleClickListener: View,
    private val interval: Long,
    private val fragment: WeatherPageFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        a_2.onClick(view)
        view?.isClickable = false
        fragment.setSetFlag(false)
        view?.postDelayed({
            view.isClickable = true
        }, interval)
    }
}
