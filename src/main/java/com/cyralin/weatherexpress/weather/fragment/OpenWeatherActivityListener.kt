/*
 * On click, starts WeatherActivity through AppContext's context. The view then stays unclickable
 * until OpenWeatherActivityReenableClickRunnable restores it interval milliseconds later, so
 * repeated taps cannot stack launches.
 */
package com.cyralin.weatherexpress.weather.fragment

import android.content.Intent
import android.view.View
import com.bytedance.applog.c.a_2
import com.cyralin.baselibrary.utils.AppContext
import com.cyralin.weatherexpress.weather.activity.WeatherActivity

/** @Description: 打开天气页，避免点击过于频繁 */
class OpenWeatherActivityListener(
    private val anchorView: View,
    private val interval: Long
) : View.OnClickListener {

    override fun onClick(v: View) {
        a_2.onClick(v)
        v.setClickable(false)
        AppContext.getContext()
            .startActivity(Intent(AppContext.getContext(), WeatherActivity::class.java).apply {
                // Starting an activity from a context that is not an activity needs
                // FLAG_ACTIVITY_NEW_TASK.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        v.postDelayed(OpenWeatherActivityReenableClickRunnable(v), interval)
    }
}
