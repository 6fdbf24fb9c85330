/*
 * On click, sets the fragment's flag to true, then keeps the view unclickable until
 * FragmentFlagReenableClickRunnable runs interval milliseconds later.
 */
package com.cyralin.weatherexpress.weather.fragment

import android.view.View
import com.bytedance.applog.c.a_2

class FragmentFlagClickListener(
    private val anchorView: View,
    private val interval: Long,
    private val pageFragment: WeatherPageFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        a_2.onClick(v)
        v.setClickable(false)
        pageFragment.setFragmentFlag(true)
        v.postDelayed(FragmentFlagReenableClickRunnable(v), interval)
    }
}
