/*
 * Handles taps on a weather page's air-quality entry. It disables the tapped view and opens
 * AirActivity with the page's region, location, coordinates, first ybhs sunrise and sunset, and an
 * AQI value and level. It then posts AirResetClickableRunnable to make the view clickable again
 * after interval milliseconds, so taps within that window are ignored.
 */
package com.selritro.weather.weather.fragment

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.bytedance.applog.c.a_2
import com.melrivik.baselibrary.ext.normalizeYbhs
import com.melrivik.baselibrary.utils.AppContextHolder
import com.selritro.weather.weather.activity.AirActivity
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.ext.WeatherExt
import com.selritro.weather.weather.net.bean.CurrentWeatherBean
import com.selritro.weather.weather.net.bean.WeatherBean

class AirQualityClickListener(internal val targetView: View, internal val interval: Long, internal val fragment: WeatherPageFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        a_2.onClick(v)
        v.isClickable = false
        val context: Context = AppContextHolder.instance.context
        val intent = Intent(AppContextHolder.instance.context, AirActivity::class.java)
        // The context is the application context, not an activity, so the new-task flag is needed
        // for startActivity to accept the intent.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("code", (fragment.weatherModel.pageWeather.value ?: WeatherBean()).regioncode)
        // The display name is read from the shared model's current weather, not from this
        // fragment's pageWeather. A null at any level falls back to a new bean.
        intent.putExtra("name", WeatherExt.displayName(((AppHolder.instance.sharedModel().weatherLiveData.value ?: CurrentWeatherBean()).weather ?: WeatherBean()).regionname, ((AppHolder.instance.sharedModel().weatherLiveData.value ?: CurrentWeatherBean()).weather ?: WeatherBean()).isLocation))
        intent.putExtra("location", (fragment.weatherModel.pageWeather.value ?: WeatherBean()).isLocation)
        intent.putExtra("latitude", (fragment.weatherModel.pageWeather.value ?: WeatherBean()).latitude)
        intent.putExtra("longitude", (fragment.weatherModel.pageWeather.value ?: WeatherBean()).longitude)
        // Sunrise and sunset both come from element 0 of the normalized ybhs list. A null element
        // falls back to an empty YbhsBean.
        intent.putExtra("sunrise", (normalizeYbhs((fragment.weatherModel.pageWeather.value ?: WeatherBean()).ybhs).get(0) ?: WeatherBean.YbhsBean()).sunrise)
        intent.putExtra("sunset", (normalizeYbhs((fragment.weatherModel.pageWeather.value ?: WeatherBean()).ybhs).get(0) ?: WeatherBean.YbhsBean()).sunset)
        intent.putExtra("fromWeather", true)
        // With hasCachedAqi true but cachedAqi empty, the page's aqi and aqiLevel are sent. The
        // value and the level therefore always come from the same source.
        if (!fragment.hasCachedAqi())
        {
            intent.putExtra("aqiValue", (fragment.weatherModel.pageWeather.value ?: WeatherBean()).aqi)
            intent.putExtra("aqiLevel", (fragment.weatherModel.pageWeather.value ?: WeatherBean()).aqiLevel)
        }
        else
        {
            // Fall back to the page weather when no cached AQI is available
            intent.putExtra("aqiValue", if (TextUtils.isEmpty(fragment.cachedAqi)) (fragment.weatherModel.pageWeather.value ?: WeatherBean()).aqi else fragment.cachedAqi)
            intent.putExtra("aqiLevel", if (TextUtils.isEmpty(fragment.cachedAqi)) (fragment.weatherModel.pageWeather.value ?: WeatherBean()).aqiLevel else fragment.cachedAqiLevel)
        }

        context.startActivity(intent)
        v.postDelayed(AirResetClickableRunnable(view = v), interval)
    }

}
