/*
 * Reacts to each CurrentWeatherBean posted for a pager position, and redraws the fragment only
 * when that position is the page now shown. It pushes the weather into that page through
 * showWeather and sets the location icon and label. It derives WeatherCache.isNight from the first
 * sunrise and sunset pair, reapplies the page's stored scroll offset, and swaps the background
 * animation when the weather id changes. Every view lookup goes through requireView, so updates
 * must arrive while the fragment has a view.
 */
package com.selritro.weather.weather.fragment

import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.melrivik.baselibrary.ext.safeList
import com.melrivik.baselibrary.ext.setVisible
import com.melrivik.baselibrary.widget.smartlayout.recycleview.SmartRecycleView
import com.selritro.weather.R
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.util.DateUtils
import com.selritro.weather.weather.util.LocationHolder
import com.selritro.weather.weather.util.WeatherCache
import com.selritro.weather.weather.ext.setLocationText
import com.selritro.weather.weather.net.bean.CurrentWeatherBean
import com.selritro.weather.weather.net.bean.WeatherBean
import com.selritro.weather.weather.widget.animator.HomeAnimatorView

internal class WeatherObserver(private val weatherFragment: WeatherFragment) : Observer<CurrentWeatherBean> {

    override fun onChanged(bean: CurrentWeatherBean) {
        // Updates for other positions are dropped.
        if (bean.position == weatherFragment.currentIndex) {
            // Only the first page rebuilds the tab strip from WeatherCache.tabs.
            if (weatherFragment.currentIndex == 0){
                weatherFragment.setTabCount(WeatherCache.tabs.size)
                weatherFragment.requireView().findViewById<SmartRecycleView>(R.id.tab_view)?.setData(WeatherCache.tabs)
                weatherFragment.adapter.notifyDataSetChanged()
            }

            // A missing weather becomes a reflectively built WeatherBean with default fields,
            // which needs a no-argument constructor.
            val weather = bean.weather ?: WeatherBean::class.java.newInstance()
            weatherFragment.showWeather(weather) { weatherBean ->
                weatherFragment.getPage(bean.position)
                    .update(weatherBean)
            }

            // Located entries show the icon and the district; others show regionname.
            weatherFragment.requireView().findViewById<ImageView>(R.id.icon_location).setVisible(weather.isLocation)
            if (weather.isLocation) {
                weatherFragment.requireView().findViewById<TextView>(R.id.tv_location)
                    .setLocationText(LocationHolder.location.district, true)
            } else {
                weatherFragment.requireView().findViewById<TextView>(R.id.tv_location).text = weather.regionname
            }
            var sunrise:String = ""
            var sunset:String = ""
            // Only the first ybhs entry is read; a null or empty list leaves isNight as it was.
            weather.ybhs?.run {
                if(this.safeList().isNotEmpty()){
                    sunrise = (this.safeList()[0] as WeatherBean.YbhsBean).sunrise
                    sunset = (this.safeList()[0] as WeatherBean.YbhsBean).sunset
                    // Night mode is only updated when both times are known
                    if (sunrise.isNotEmpty() && sunset.isNotEmpty()) {
                        WeatherCache.isNight = !DateUtils.isDaytime(sunrise,sunset)
                    }
                }
            }
            // A page with no stored offset counts as 0.
            val scrollY = weatherFragment.pageScroll[weatherFragment.currentIndex] ?: 0
            val mTopBar = weatherFragment.requireView().findViewById<FrameLayout>(R.id.top_bar)
            mTopBar?.setBackgroundColor(Color.parseColor("#379BFF"))
            weatherFragment.applyScroll(scrollY)

            // The weather id comes from the app-wide current weather, not from this bean;
            // updateWtid records it, so an unchanged id skips setWeatherStatus.
            val currentWeather = AppHolder.appViewModel().currentWeather.value?:CurrentWeatherBean::class.java.newInstance()
            val wtid = (currentWeather.weather ?: WeatherBean::class.java.newInstance()).wtid
            if(weatherFragment.currentWtid != wtid){
                weatherFragment.updateWtid(wtid)
                val weatherView = weatherFragment.requireView().findViewById<HomeAnimatorView>(R.id.weather_bg)
                weatherView.setWeatherStatus(wtid)
            }
        }
    }
}
