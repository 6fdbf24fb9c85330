/*
 * Handles taps on the CCTV weather entry. It disables the tapped view and starts
 * CCTVWeatherActivity from the application context with a video url. CctvResetClickableRunnable
 * makes the view clickable again interval milliseconds later.
 */
package com.selritro.weather.weather.fragment

import android.content.Context
import android.content.Intent
import android.view.View
import com.bytedance.applog.c.a_2
import com.melrivik.baselibrary.utils.AppContextHolder
import com.melrivik.baselibrary.utils.CacheUtils
import com.selritro.weather.weather.activity.CCTVWeatherActivity
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.net.bean.CurrentWeatherBean
import com.selritro.weather.weather.net.bean.WeatherBean
import com.selritro.weather.weather.prefs.PrefKeys

class CctvClickListener(internal val targetView: View, internal val interval: Long) : View.OnClickListener {

    override fun onClick(v: View) {
        a_2.onClick(v)
        v.isClickable = false
        val context: Context = AppContextHolder.instance.context
        val intent = Intent(AppContextHolder.instance.context, CCTVWeatherActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // A null current value, weather or cctv is replaced by a new bean before the video_url
        // length check. A non-empty url from the shared weather takes priority over the cache.
        if ((((AppHolder.instance.sharedModel().weatherLiveData.value ?: CurrentWeatherBean()).weather ?: WeatherBean()).cctv ?: WeatherBean.CctvBean()).video_url.length > 0)
        {
            intent.putExtra("url", (((AppHolder.instance.sharedModel().weatherLiveData.value ?: CurrentWeatherBean()).weather ?: WeatherBean()).cctv ?: WeatherBean.CctvBean()).video_url)
            intent.putExtra("CCTV_TIME", (((AppHolder.instance.sharedModel().weatherLiveData.value ?: CurrentWeatherBean()).weather ?: WeatherBean()).cctv ?: WeatherBean.CctvBean()).ptime)
        }
        else
        {
            // No video in the current weather, use the cached one
            intent.putExtra("url", (CacheUtils.getCached(PrefKeys.cctvCacheKey, WeatherBean.CctvBean::class.java) ?: WeatherBean.CctvBean()).video_url)
        }

        context.startActivity(intent)
        v.postDelayed(CctvResetClickableRunnable(view = v), interval)
    }

}
