/*
 * Sizes the first page's content area to the full screen width and the pager's measured height
 * minus 49 dp, and writes the result back into its LinearLayout parameters.
 */
package com.cyralin.weatherexpress.weather.fragment

import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.viewpager.widget.ViewPager

import com.cyralin.baselibrary.utils.AppContext
import com.cyralin.baselibrary.utils.DensityUtils
import com.cyralin.weatherexpress.R

// 设置第一页内容区域的宽高
internal class LayoutSizer constructor(
    private val fragment: WeatherPageFragment
) : (() -> Unit) {
    override fun invoke() {
        val mRlParams =
            (fragment.requireView().findViewById<RelativeLayout>(R.id.rl_page_one).layoutParams
                    as LinearLayout.LayoutParams)

        mRlParams.width =
            AppContext.getContext().resources.displayMetrics.widthPixels
        // At 3x density 49 dp is about 147 px, so a 2000 px pager gives about 1853 px. A pager
        // that has not been measured, or the fresh fallback pager, reports 0.
        mRlParams.height =
            (fragment.pagerHost.viewPager() ?: ViewPager(AppContext.getContext())).measuredHeight - DensityUtils.dip2px(49f)

        // Assigning layoutParams again, rather than only changing the object, makes the view
        // request a new layout.
        fragment.requireView().findViewById<RelativeLayout>(R.id.rl_page_one).layoutParams = mRlParams
    }
}
