/*
 * Click listener that forwards each click to the fragment's handleSingleClick and then keeps the
 * clicked view unclickable for interval milliseconds.
 */
package com.selritro.weather.weather.fragment

import android.view.View
import com.bytedance.applog.c.a_2

class SingleClickListener(private val view: View, private val interval: Long, private val fragment: WeatherFragment) : View.OnClickListener {
    override fun onClick(listenerView: View) {
        a_2.onClick(listenerView)
        // Blocks repeated clicks until the interval has passed
        listenerView.isClickable = false
        fragment.handleSingleClick()
        // Re-enables the view that received the click, after the delay.
        listenerView.postDelayed({ listenerView.isClickable = true }, interval)
    }
}
