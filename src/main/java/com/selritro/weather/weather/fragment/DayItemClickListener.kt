/*
 * Handles a tap on a day of the fifteen-day strip by opening the detail screen for that day. It
 * reads the current weather from the shared model, builds a city label from it, and starts
 * FifteenWeatherDetailsActivity only when the bean's wtablesNew list has entries, passing the
 * tapped index and the label as extras.
 */
package com.selritro.weather.weather.fragment

import android.content.Intent
import com.melrivik.baselibrary.utils.AppContextHolder
import com.tellelix.tracker.utils.CollectionsUtil
import com.selritro.weather.weather.activity.FifteenWeatherDetailsActivity
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.net.bean.CurrentWeatherBean
import com.selritro.weather.weather.net.bean.WeatherBean
import com.selritro.weather.weather.widget.weather.Day15Weather

internal object DayItemClickListener : Day15Weather.OnItemClickListener {
    override fun onItemClick(dayBean: WeatherBean.YbdsBean, index: Int) {
        val sharedModel = AppHolder.instance.sharedModel()
        // When no current weather has been posted yet, an empty CurrentWeatherBean is used
        // instead, so weatherBean can still be null and every later access stays null-safe.
        val weatherBean = (sharedModel.currentWeatherLive.value ?: CurrentWeatherBean()).weather

        val locationCity: String
        if (weatherBean?.isLocation ?: false) {
            locationCity = "${weatherBean?.location?.district} ${weatherBean?.location?.street}"
        }
        else {
            locationCity = weatherBean?.regionname ?: ""
        }

        if (!CollectionsUtil.isEmpty(weatherBean?.wtablesNew)) {
            val appContext = AppContextHolder.instance.context
            val intent = Intent(AppContextHolder.instance.context,
                    FifteenWeatherDetailsActivity::class.java)
            // Needed because the activity is started from the application context rather than from
            // an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("selectIndex", index)
            intent.putExtra("cityName", locationCity)
            appContext.startActivity(intent)
        }
    }
}
