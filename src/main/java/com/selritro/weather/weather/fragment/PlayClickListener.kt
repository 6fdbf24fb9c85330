/*
 * Handles taps on the speak control for the region shown in the ViewPager. If RegionCache reports
 * playing, or the speak animation is running, the tap goes to fragment.updatePlaying. Otherwise it
 * plays that region's cached audio bytes in a SpeakCoroutine, or calls prepareBroadcast and passes
 * a spoken script built from the current weather to startSpeak. Weather values come from the view
 * model through weatherBean and secondDay, which fall back to empty beans.
 */
package com.selritro.weather.weather.fragment

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.applog.c.a_2
import com.melrivik.baselibrary.ext.ensureList
import com.selritro.weather.R
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.cache.WeatherCache
import com.selritro.weather.weather.cache.audio.RegionCache
import com.selritro.weather.weather.cache.audio.RegionCache.SpeakCoroutine
import com.selritro.weather.weather.net.bean.CurrentWeatherBean
import com.selritro.weather.weather.net.bean.WeatherBean
import com.selritro.weather.weather.widget.CustomViewPager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PlayClickListener(
    private val targetView: View,
    private val interval: Long,
    private val fragment: WeatherFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        a_2.onClick(v)
        // The view stays unclickable through every branch below, and its only later step is the
        // ViewReenabler posted at the end.
        v.isClickable = false
        if (RegionCache.isPlaying()) {
            fragment.updatePlaying()
        } else {
            val lottieSpeak = fragment.view!!.findViewById<LottieAnimationView>(R.id.speak)
            if (lottieSpeak.isAnimating) {
                fragment.updatePlaying()
            } else {
                // The pager's current page index picks the region, so page 2 maps to
                // WeatherCache.regionAt(2).
                val region = WeatherCache.regionAt(fragment.view!!.findViewById<CustomViewPager>(R.id.vp).currentItem)
                // Audio is cached per regioncode, and a hit replays those bytes instead of
                // synthesizing again.
                if (RegionCache.audioCache[region.regioncode] != null) {
                    val context: Context = fragment.activity ?: FragmentActivity()
                    val regionCode = WeatherCache.regionAt(fragment.view!!.findViewById<CustomViewPager>(R.id.vp).currentItem).regioncode
                    if (RegionCache.isPlaying()) {
                        RegionCache.stop()
                    } else {
                        // Playing state is set before the launch, and the bytes are looked up
                        // again, so launch is skipped if the entry is gone.
                        RegionCache.onPlayingChanged(true)
                        RegionCache.audioCache[regionCode]?.let { bytes ->
                            GlobalScope.launch(block = SpeakCoroutine(bytes, regionCode))
                        }
                    }
                } else {
                    fragment.prepareBroadcast()
                    // The night script reads only the night fields wtn and tcn, while the day
                    // script also adds wtd and tcd. Each placeholder calls secondDay() again.
                    val quality = if (WeatherCache.isNight) """  
                <speak>
                <break time="500ms"/>
                好美天气为您播报,
                ${weatherBean().regionname},
                今天夜间,${secondDay().wtn}, 
                <break time="300"/>
                最低温度 ${secondDay().tcn}摄氏度,
                ${secondDay().wdir}  ${secondDay().ws},
                空气质量  ${secondDay().aqiLevel} 。
                </speak>
                 """ else """  
                <speak><break time="500ms"/>
                好美天气为您播报,
                ${weatherBean().regionname},
                ,今天白天,
                ${secondDay().wtd},
                <break time="300"/>
                最高温度${secondDay().tcd}摄氏度,
                ,夜间,
                ${secondDay().wtn},
                最低温度${secondDay().tcn}摄氏度,
                ${secondDay().wdir}${secondDay().ws},
                空气质量${secondDay().aqiLevel} 。
                </speak>
                 """
                    fragment.startSpeak(quality)
                }
            }
        }

        // This runs after every branch, interval milliseconds later.
        v.postDelayed(ViewReenabler(v), interval)
    }

    /**
     * A null currentWeather or weather yields empty beans, so the templates always have a bean to
     * read.
     */
    private fun weatherBean() = (AppHolder.instance.viewModel().currentWeather.value ?: CurrentWeatherBean()).weather ?: WeatherBean()

    // The forecast entry at index 1, or an empty bean when the list is too short.
    private fun secondDay(): WeatherBean.YbdsBean {
        val ybds = weatherBean().ybds
        // With three entries, lastIndex is 2 and entry 1 is returned. With one entry, lastIndex is
        // 0 and a new YbdsBean is returned.
        return if (ybds.ensureList().isNotEmpty() && ybds.ensureList().lastIndex >= 1) ybds?.get(1) as WeatherBean.YbdsBean else WeatherBean.YbdsBean()
    }
}
