/*
 * Handles taps on the fifteen-day forecast entry. It disables the view and builds a city name from
 * the shared current weather. It opens FifteenWeatherDetailsActivity only when wtablesNew is
 * non-empty. In every case, FifteenResetClickableRunnable makes the view clickable again after the
 * interval.
 */
package com.selritro.weather.weather.fragment

import android.content.Context
import android.content.Intent
import android.view.View
import com.bytedance.applog.c.a_2
import com.melrivik.baselibrary.utils.AppContextHolder
import com.tellelix.tracker.utils.CollectionsUtil
import com.selritro.weather.weather.activity.FifteenWeatherDetailsActivity
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.net.bean.CurrentWeatherBean
import com.selritro.weather.weather.net.bean.WeatherBean

class FifteenWeatherClickListener(internal val targetView: View, internal val interval: Long) : View.OnClickListener {

    override fun onClick(v: View) {
        a_2.onClick(v)
        v.isClickable = false
        val currentWeather = AppHolder.instance.sharedModel().weatherLiveData.value ?: CurrentWeatherBean()
        val weatherBean: WeatherBean? = currentWeather.weather
        val isLocation = weatherBean?.isLocation
        // Located cities show "district street", others the region name
        val cityName: String? = if (isLocation == true) { "${weatherBean?.location?.district} ${weatherBean?.location?.street}" } else { weatherBean?.regionname ?: "" }
        // When the weather or its list is missing, no activity starts, but the view is still made
        // clickable again later.
        if (CollectionsUtil.isEmpty(weatherBean?.wtablesNew).not()) {
            val context: Context = AppContextHolder.instance.context
            val intent = Intent(AppContextHolder.instance.context, FifteenWeatherDetailsActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("selectIndex", 2)
            intent.putExtra("cityName", cityName)
            context.startActivity(intent)
        }
        v.postDelayed(FifteenResetClickableRunnable(view = v), interval)
    }

}
