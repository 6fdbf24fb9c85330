/*
 * Shows the live weather for the app's current weather location. loadLiveWeather reads the
 * coordinates from the shared app view model. It reuses a cached LiveWeatherBean unless
 * CacheRefreshHelper says a refresh is due; otherwise it fetches through LiveWeatherViewModel and
 * caches the result. renderLiveWeather turns the bean's description entries into a two-column grid
 * and fills the header, location, publish time and sun or moon background. Users who are not VIP
 * get a feed ad on the first initData, and FeedShowListener keeps the loaded ad in adView.
 */
package com.selritro.weather.weather.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.melrivik.baselibrary.base.BaseViewModel
import com.melrivik.baselibrary.ext.orEmptyList
import com.melrivik.baselibrary.utils.CacheUtils
import com.selritro.weather.R
import com.selritro.weather.base.AacBaseActivity
import com.selritro.weather.calendar.data.bean.LiveWeatherBean
import com.selritro.weather.weather.ad.AdUtils
import com.selritro.weather.weather.ad.listener.showFeedListener
import com.selritro.weather.weather.ad.widget.MiddleLeftPictureAdStyleM1
import com.selritro.weather.weather.adapter.LiveWeatherAdapter
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.ext.WeatherExt
import com.selritro.weather.weather.helper.CacheRefreshHelper
import com.selritro.weather.weather.helper.DateUtils
import com.selritro.weather.weather.model.LiveWeatherViewModel
import com.selritro.weather.weather.net.bean.CurrentWeatherBean
import com.selritro.weather.weather.net.bean.Location
import com.selritro.weather.weather.net.bean.WeatherBean
import com.fenvenex.shadow.mediation.source.FeedMaterial
import kotlinx.android.synthetic.main.activity_weather.*
import org.koin.android.ext.android.inject

class WeatherActivity : AacBaseActivity(){

    private val viewModel: LiveWeatherViewModel by inject()

    private var adapter: LiveWeatherAdapter? = null

    override fun getViewModel(): BaseViewModel  = viewModel

    override fun getLayoutId(): Int = R.layout.activity_weather

    /**
     * Null until FeedShowListener.onLoad stores a loaded ad; it is the only place that assigns it.
     */
    private var adView = null as FeedMaterial?
    private var firstLoad = true

    override fun afterViewInit() {
        super.afterViewInit()
        // The retry button on the empty state reruns the whole load, including the cache check.
        liveEmptyReload.setOnClickListener {
            loadLiveWeather()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        initTitle("", "#ffffff")
        setTopBarColor("#00000000")

        loadLiveWeather()

        if (!WeatherExt.isVip()) {
            if (firstLoad) {
                firstLoad = false
                // If no ad has loaded yet, adView is null and these two calls do nothing.
                this@WeatherActivity.adView?.onResume()
                this@WeatherActivity.adView?.resumeVideo()
                val adm1 = weather_live_ad as MiddleLeftPictureAdStyleM1
                AdUtils.showleftRadiusPicAd("bigdrawdrtq", this@WeatherActivity, adm1, FeedShowListener(), 0f)
            }
        }
    }

    private fun loadLiveWeather() {
        // Missing beans fall back to fresh defaults, so the empty-coordinate check below decides
        // whether anything is shown.
        val tempCurrent = AppHolder.instance.appViewModel.currentWeather.value ?: CurrentWeatherBean()
        val currentWeather = tempCurrent.weather ?: WeatherBean()
        val isLocation = currentWeather.isLocation

        val lat = if (isLocation) (currentWeather.location ?: Location()).lat else currentWeather.latitude
        val lng = if (isLocation) (currentWeather.location ?: Location()).lng else currentWeather.longitude
        // Cache key suffix: a chosen city uses its region name alone, while located weather
        // appends the region code, e.g. name "A" and code "1" give "A1".
        var locationKey = currentWeather.regionname
        if (isLocation)
            locationKey += currentWeather.regioncode

        // Without both coordinates only the empty container is shown, and the default container
        // keeps its previous visibility.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            liveWeatherContainerEmpty.visibility = View.VISIBLE
            return
        }
        liveWeatherDefaultContainer.visibility = View.VISIBLE
        liveWeatherContainerEmpty.visibility = View.GONE
        val oldL = CacheUtils.getObject("sp_key_live_weather_obj$locationKey", LiveWeatherBean::class.java)

        // Fall back to the cached result unless a refresh is due or nothing is cached yet
        if (!CacheRefreshHelper.shouldRefresh("sp_key_live_weather$locationKey", force = oldL == null)) {
            // With no cached object there is nothing to render, so the empty state is shown
            // instead.
            if (oldL == null) {
                liveWeatherContainerEmpty.visibility = View.VISIBLE
                return
            }
            renderLiveWeather(oldL)
            return
        }

        // Longitude is passed before latitude. On success the bean is cached under the object key
        // before rendering, so a later open can reuse it; on failure only the empty view is shown.
        viewModel.getLiveWeather(lng, lat, { l ->
            CacheUtils.putObject("sp_key_live_weather_obj$locationKey", l)
            renderLiveWeather(l)
        }, {
            liveWeatherContainerEmpty.visibility = View.VISIBLE
        })
    }



    /**
     * Builds a new adapter on every call instead of updating the old one.
     */
    private fun renderLiveWeather(l: LiveWeatherBean) {
        val liveDescs = mutableListOf<LiveWeatherAdapter.LiveWeatherItem>()
        // Entries with a null desc are skipped, and names not matched below add no item, so the
        // grid follows the response order of the known names.
        l.descs.orEmptyList().forEach {
            val desc = it.desc ?: return@forEach

            if (it.name == "体感温度") {
                liveDescs.add(LiveWeatherAdapter.LiveWeatherItem(R.mipmap.temperature, "体感", desc))
            }
            if (it.name == "紫外线") {
                liveDescs.add(LiveWeatherAdapter.LiveWeatherItem(R.mipmap.rays, "紫外线", desc))
            }
            if (it.name == "湿度") {
                liveDescs.add(LiveWeatherAdapter.LiveWeatherItem(R.mipmap.dampness, "湿度", desc))
            }
            if (it.name == "气压") {
                liveDescs.add(LiveWeatherAdapter.LiveWeatherItem(R.mipmap.pressure, "气压", desc))
            }

            if (it.name == "风向风力") {
                // The wind entry is split on spaces: "A B" gives label A and value B, "A B C"
                // drops C, and text without a space keeps a fixed label with the whole desc as
                // value.
                val arr = if (desc.contains(" ")) desc.split(" ") else null
                if (arr != null && arr.size > 1) {
                    liveDescs.add(LiveWeatherAdapter.LiveWeatherItem(R.mipmap.windpower, arr[0], arr[1]))
                } else {
                    liveDescs.add(LiveWeatherAdapter.LiveWeatherItem(R.mipmap.windpower, "风力", desc))
                }
            }
            if (it.name == "能见度") {
                liveDescs.add(LiveWeatherAdapter.LiveWeatherItem(R.mipmap.visibility, "能见度", desc))
            }
        }

        adapter = LiveWeatherAdapter(liveDescs)
        // Nested scrolling is turned off so the grid scrolls with its outer container.
        weatherLiveRecycler.layoutManager = GridLayoutManager(this@WeatherActivity, 2)
        weatherLiveRecycler.adapter = adapter
        weatherLiveRecycler.isNestedScrollingEnabled = false
        weatherLiveRecycler.isFocusable = false

        val tempCurrent = AppHolder.instance.appViewModel.currentWeather.value ?: CurrentWeatherBean()
        val currentWeather = tempCurrent.weather
        val isLocation = currentWeather?.isLocation ?: false
        var locationStr = ""
        if (isLocation) {
            // Located weather shows district and street separated by a space, while a chosen city
            // shows its region name.
            locationStr = "${currentWeather?.location?.district} ${currentWeather?.location?.street}"
        } else {
            locationStr = currentWeather?.regionname ?: ""
        }
        liveWeatherLocation.text = locationStr
        // The icon is only ever made visible here and is never hidden.
        if (isLocation) {
            liveWeatherLocationIcon.visibility = View.VISIBLE
        }
        liveWeatherLocation.isSelected = true

        weatherLiveDesc.text = l.zs
        weatherLiveWt.text = l.wt
        weatherLiveTemperature.text = l.tc
        sunriseTime.text = l.sunrise
        sunsetTime.text = l.sunset
        // The publish time keeps only hours and minutes, parsed from fct with the full date-time
        // pattern.
        weatherLivePublish.text = "实况天气${DateUtils.format(DateUtils.parse(l.fct, "yyyy-MM-dd HH:mm:ss"), "HH:mm")}发布"

        // Missing sunrise or sunset times are passed as empty strings to both the night check and
        // the sun view.
        val isNight = DateUtils.isNight(l.sunrise ?: "", l.sunset ?: "")
        if (isNight) {
            moonBg.visibility = View.VISIBLE
            sunBg.visibility = View.INVISIBLE
        } else {
            moonBg.visibility = View.INVISIBLE
            sunBg.visibility = View.VISIBLE
        }
        sunBg.setSunTimes(l.sunrise ?: "", l.sunset ?: "")
    }

    /**
     * Receives the feed ad load result for the request made in initData.
     */
    inner class FeedShowListener : showFeedListener() {
        /**
         * Stores the loaded ad and resumes it.
         */
        override fun onLoad(adView: FeedMaterial): Boolean {
            // Keeping the ad in the activity field lets initData resume it on a later call.
            this@WeatherActivity.adView = adView
            adView.onResume()
            adView.resumeVideo()
            return true
        }
    }

}
