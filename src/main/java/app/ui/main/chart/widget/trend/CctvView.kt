/*
 * Shows a CCTV weather-video card and opens the video player when the card's image is tapped.
 * setCCTV shows the card only when the first control-config switch entry allows it and
 * isInFrequencyWindow is false. It then picks the current weather's CCTV entry, or the cached one
 * when the current entry has no video, and writes the chosen entry back to SpHelper. The cover,
 * publish time and title come from the first control-config cctv entry. The click handler reads
 * the weather again at tap time and uses the same cache key, so a video cached here stays
 * playable. A lazily created map memoizes findViewById results until clearViewCache empties it.
 */
package app.ui.main.chart.widget.trend

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.privovan.shunxin.R
import com.privovan.shunxin.databinding.LayoutHomeCctvViewBinding
import com.privovan.shunxin.weather.net.bean.ControlBean
import com.privovan.shunxin.weather.net.bean.CurrentWeatherBean
import com.privovan.shunxin.weather.net.bean.WeatherBean
import app.router.core.api.launcher.Router
import weatherapp.main.core.base.config.AdTypeConstants
import weatherapp.main.core.base.config.AdConfigHolder
import appkit.weather.core.common.ext.bindClickReport
import appkit.weather.core.common.ext.getControlConfig
import appkit.weather.core.common.ext.isInFrequencyWindow
import appkit.weather.core.common.ext.shouldShowControl
import app.feature.core.util.map.DateFormatter
import app.common.base.ext.safeLastIndex
import app.base.util.text.StringLogUtils.fetchDefaultValue
import app.common.library.utils.SpHelper
import app.common.base.ext.listOrEmpty
import app.common.base.ext.setVisibleOrGone
import app.common.base.ext.stringOrDefault

open class CctvView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout's children become children of this
     * RelativeLayout during construction.
     */
    private val binding: LayoutHomeCctvViewBinding =
        LayoutHomeCctvViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // The click handler is registered once here, but it reads weather and cache data only when
        // a tap happens.
        initImage()
    }


    private fun initImage() {
        binding.cctvImage.bindClickReport(AdTypeConstants.AdPlacementConfig.PageNames.reportName()) {
            // Each missing level is replaced by a reflectively built empty instance, so the chain
            // never yields null, and an empty video_url sends control to the cached branch.
            val weatherBean =
                fetchDefaultValue() ?: CurrentWeatherBean::class.java.newInstance()
            val beanWeather = (weatherBean.weather ?: WeatherBean::class.java.newInstance()).cctv
                ?: WeatherBean.CctvBean::class.java.newInstance()
            if (beanWeather.video_url.isNotEmpty()) {
                Router.getInstance()
                    .build("/main/WeatherVideoActivity")
                    .withString("url", beanWeather.video_url)
                    .withString("CCTV_TIME", beanWeather.ptime)
                    .navigation()
            } else {
                // No video in the current weather: play the last cached CCTV entry instead
                val bean =
                    SpHelper.instance.getObject(
                        AdConfigHolder.ConfigKeys.cctvCacheKey(),
                        WeatherBean.CctvBean::class.java
                    ) ?: WeatherBean.CctvBean::class.java.newInstance()
                // Navigation happens even when nothing is cached, using whatever the
                // default-constructed bean holds for url and time.
                Router.getInstance()
                    .build("/main/WeatherVideoActivity")
                    .withString("url", bean.video_url)
                    .withString("CCTV_TIME", bean.ptime)
                    .navigation()
            }
        }
    }

    fun setCCTV(it: WeatherBean) {
        val switchList = getControlConfig().swtich_all
        val switch: ControlBean.SwtichAllBean =
            if (switchList.listOrEmpty().isNotEmpty() && safeLastIndex(switchList, null, 1, null, 1) >= 0) {
                switchList?.get(0) as ControlBean.SwtichAllBean
            } else ControlBean.SwtichAllBean::class.java.newInstance()
        // Both conditions must hold; otherwise the else branch hides the whole card.
        if (switch.report.shouldShowControl() && !isInFrequencyWindow()) {
            val cctv = (it.cctv ?: WeatherBean.CctvBean::class.java.newInstance())
            // Falls back to the cached CCTV entry when the current weather has no video
            val beanWeather: WeatherBean.CctvBean =
                if (cctv.video_url.isNotEmpty()) cctv else {
                    SpHelper.instance.getObject(
                        AdConfigHolder.ConfigKeys.cctvCacheKey(),
                        WeatherBean.CctvBean::class.java
                    ) ?: WeatherBean.CctvBean::class.java.newInstance()
                }
            // When neither the current entry nor the cache has a video, the card is gone and the
            // text and image below are not touched, so they keep their earlier values.
            this.setVisibleOrGone(beanWeather.video_url.isNotEmpty())
            if (beanWeather.video_url.isNotEmpty()) {
                // An entry that came from the current weather replaces the cache for later
                // fallbacks and clicks; a cached entry is written back unchanged.
                SpHelper.instance.putObject(
                    AdConfigHolder.ConfigKeys.cctvCacheKey(),
                    beanWeather
                )
                if (beanWeather.cover.isNotEmpty()) {
                    val coverList = getControlConfig().cctv
                    val coverCctv: ControlBean.CctvBean =
                        if (coverList.listOrEmpty().isNotEmpty() && safeLastIndex(coverList, null, 1, null, 1) >= 0) {
                            coverList?.get(0) as ControlBean.CctvBean
                        } else ControlBean.CctvBean::class.java.newInstance()
                    // The cover of the weather entry only gates this load; the URL loaded is the
                    // control-config cover. The bundled mipmap is shown when that load fails.
                    Glide.with(this)
                        .load(coverCctv.cover)
                        .apply(
                            RequestOptions.bitmapTransform(RoundedCorners(4))
                                .override(0, 0)
                        )
                        .error(R.mipmap.bg_cctv_img)
                        .into(binding.cctvImage)
                }

                if (beanWeather.ptime
                        .isNotEmpty()
                ) {
                    val timeList = getControlConfig().cctv
                    val timeCctv: ControlBean.CctvBean =
                        if (timeList.listOrEmpty().isNotEmpty() && safeLastIndex(timeList, null, 1, null, 1) >= 0) {
                            timeList?.get(0) as ControlBean.CctvBean
                        } else ControlBean.CctvBean::class.java.newInstance()
                    // For example, a ptime at 08:30 in yyyy-MM-dd HH:mm:ss form gives "<sub_title>
                    // 08:30发布", with the fallback text standing in when sub_title yields none.
                    binding.cctvTime.text =
                        "${
                            timeCctv.sub_title.stringOrDefault("中国气象局")
                        } ${
                            DateFormatter.instance.formatDate(
                                beanWeather.ptime,
                                "yyyy-MM-dd HH:mm:ss",
                                "HH:mm"
                            )
                        }发布"
                }
                val titleList = getControlConfig().cctv
                val titleCctv: ControlBean.CctvBean =
                    if (titleList.listOrEmpty().isNotEmpty() && safeLastIndex(titleList, null, 1, null, 1) >= 0) {
                        titleList?.get(0) as ControlBean.CctvBean
                    } else ControlBean.CctvBean::class.java.newInstance()
                // The title is set whenever a video is present, whether or not cover or ptime are
                // set.
                binding.cctvMtitle.text =
                    titleCctv.title.stringOrDefault("天气预报")
            }
        } else {
            this.setVisibleOrGone(false)
        }
    }

    /**
     * Stays null until the first findCachedView call allocates it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()
        // Kotlin's getOrPut treats a stored null as absent, so ids that findViewById cannot
        // resolve are looked up again on every call.
        return viewCache!!.getOrPut(id) { findViewById<View>(id) }
    }

    fun clearViewCache() {
        // Does nothing if the map was never created; otherwise it keeps the map and drops its
        // entries.
        viewCache?.clear()
    }
}
