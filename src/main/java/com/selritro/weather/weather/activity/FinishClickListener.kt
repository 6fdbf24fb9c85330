/*
 * Handles the finish tap. It locks the view for interval milliseconds and finishes the activity
 * with a transition only when WeatherCache holds at least one city.
 */
package com.selritro.weather.weather.activity

import android.view.View
import com.bytedance.applog.c.a_2
import com.melrivik.baselibrary.ext.showToast
import com.selritro.weather.weather.helper.WeatherCache

class FinishClickListener(
    private val singleClickView: View,
    private val interval: Long,
    private val activity: CitySelectActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        a_2.onClick(v)
        v.isClickable = false
        // With an empty city list it shows a toast asking the user to add one city and stays open.
        if (WeatherCache.cities.size == 0) showToast("至少添加一个城市")
        else activity.finishAfterTransition()
        v.postDelayed({ v.isClickable = true }, interval)
    }

}
