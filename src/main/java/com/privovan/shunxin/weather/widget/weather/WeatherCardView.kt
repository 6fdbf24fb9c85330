/*
 * A weather card that shows current conditions and switches between a compact layout and a taller
 * rain layout, with animated transitions between them. updateWeather is the entry point: it stores
 * the bean, then updateRainData keeps rain values above 0.08 and calls either startRainAnimation
 * or hideRainAnimation, and then the text fields are filled. The animating flag records whether
 * the rain layout is showing or already scheduled, so later updates refresh the chart and Lottie
 * instead of replaying the transition. hasRain gates resumeRainAnimation. setCardColors keeps the
 * last gradient array to decide between applying colors at once and animating to them.
 */
package com.privovan.shunxin.weather.widget.weather

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.privovan.shunxin.databinding.ViewWeatherCardBinding
import com.cyralin.weatherexpress.AirActivity
import com.cyralin.weatherexpress.WeatherActivity
import com.cyralin.weatherexpress.WeatherMapActivity
import com.privovan.shunxin.weather.net.bean.CurrentWeatherBean
import com.privovan.shunxin.weather.net.bean.WeatherBean

import weatherapp.main.core.base.config.EventKeys as AnalyticsEvents
import appkit.weather.core.common.ext.getAppViewModel as appViewModel
import appkit.weather.core.common.ext.dpToPx as dp
import appkit.weather.core.common.ext.composeLocation as regionDisplayName
import appkit.weather.core.common.ext.reportEvent
import appkit.weather.core.common.ext.bindClickReport as safeClick
import app.feature.core.util.map.AnimationUtil as ColorAnimator
import com.privovan.shunxin.weather.widget.WeatherScene as WeatherResources
import app.common.library.utils.AppContext as ContextHolder
import app.common.base.ext.runSafely
import app.common.base.ext.delayAnim
import app.common.base.ext.listOrEmpty as orEmptyList
import app.common.base.ext.setVisibleOrGone
import app.shared.data.store.WeatherStore.currentWeather as currentWeatherBean
import app.common.base.ext.safeLastIndex

/**
 * The animation code casts llCloud and weather to RelativeLayout.LayoutParams and air to
 * FrameLayout.LayoutParams, so moving those views to other parent types in the layout would throw
 * at runtime.
 */
class WeatherCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the card's views become children of this
     * RelativeLayout. It is declared above init because Kotlin runs initializers in order, and
     * setupClickListeners needs the binding.
     */
    private val binding: ViewWeatherCardBinding = ViewWeatherCardBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Null until the first setCardColors call. Kotlin's != on IntArray compares references, so a
     * new array holding the same values still counts as a change.
     */
    private var colors :IntArray? = null
    /**
     * True when the last update had filtered rain data; only resumeRainAnimation reads it.
     */
    private var hasRain = false
    /**
     * Set as soon as the transition is scheduled, not after the 2000 ms delay, so a second update
     * inside that delay takes the refresh branch.
     */
    private var animating = false

    /**
     * Last bean passed to updateWeather; the air click reads its regioncode and isLocation.
     */
    private var weatherBean: WeatherBean? = null

    init {
        setupClickListeners()
    }

    /**
     * 更新降雨数据
     */
    private fun updateRainData( weather:  WeatherBean) {
        // A null falls becomes an empty FallsBean. The filter is strict, so a value of exactly
        // 0.08 is dropped. For example, rss [0.05, 0.1, 0.0] gives [0.1] and the rain layout is
        // shown, while all values at or below 0.08 hide it.
        val rain = weather.falls ?: WeatherBean.FallsBean()
        // 只保留降雨量大于 0.08 的数据
        val filteredData =
            rain.rss.orEmptyList().filter { it > 0.08f }

        if (filteredData.isNotEmpty()) {
            startRainAnimation(rain, filteredData)
            hasRain = true
        } else {
            hideRainAnimation()
            hasRain = false
        }
    }

    private fun startRainAnimation(rain: WeatherBean.FallsBean, filteredData: List<Float>) {
        runSafely {
            // Already in the rain layout, so only the chart and the Lottie clip are reloaded. The
            // chart gets the full unfiltered rss, not filteredData.
            if (animating) {
                binding.rainChart.updateData(rain.rss.orEmptyList())
                // The clip is picked from rssPre and the first value above 0.08, not from rss[0].
                // The 0f fallback only matters for an empty list, which the single caller never
                // passes.
                binding.animRainLottie.setAnimation(WeatherResources.rainAnimation(rain.rssPre, if(filteredData.orEmptyList().isNotEmpty() && filteredData.safeLastIndex() >= 0) filteredData[0] else 0f))
                binding.animRainLottie.playAnimation()
            } else {
                // First switch to rain: the chart data is assigned here, but the chart animation
                // starts only after the delay.
                binding.rainChart.data = rain.rss.orEmptyList()
                animating = true

                // After 2000 ms the card grows over 200 ms. Halfway (value 0.5) the temp is
                // 68.5sp, the card is 140dp tall, llCloud sits at top 67.5dp and left 64dp, and
                // weather sits at top 23dp and left 14.5dp. Each constant is converted with dp()
                // before combining, and toInt truncates.
                binding.weather.delayAnim(2000) {
                    // 创建过渡动画
                    val fadeInAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                        duration = 200
                        addUpdateListener { animation ->
                            val value = animation.animatedValue as Float

                            // 温度部分动画（72 → 65）
                            binding.temp.setTextSize(
                                TypedValue.COMPLEX_UNIT_SP,
                                72f - 7 * value
                            )
                            // 天气描述部分动画（24 → 20）
                            binding.weather.setTextSize(
                                TypedValue.COMPLEX_UNIT_SP,
                                24f - 4 * value
                            )
                            // The card height goes from 130dp to 150dp, matching the start height
                            // used by hideRainAnimation.
                            binding.rlWeatherCard.apply {
                                val params =
                                    layoutParams
                                params?.height = (130f.dp() + 20f
                                    .dp() * value).toInt() // 改变高度
                                layoutParams = params
                            }
                            // In the rain layout llCloud is anchored right of rlCardDate. addRule
                            // replaces the existing RIGHT_OF rule, so calling it on every frame
                            // does not stack rules.
                            binding.llCloud.apply {
                                val params = layoutParams as RelativeLayout.LayoutParams // 获取当前布局参数
                                params.addRule(
                                    RelativeLayout.RIGHT_OF,
                                    binding.rlCardDate.id
                                )
                                params.topMargin = (55f.dp() + 25f
                                    .dp() * value).toInt()
                                params.leftMargin = (118f.dp() - 108f
                                    .dp() * value).toInt()
                                layoutParams = params // 更新布局参数
                            }
                            // The weather text moves from top 7dp, left 29dp to top 39dp, left 0,
                            // which are the starting values in hideRainAnimation.
                            binding.weather.apply {
                                val params = layoutParams as RelativeLayout.LayoutParams // 获取当前布局参数
                                params.topMargin = (7f.dp() + 32f
                                    .dp() * value).toInt()
                                params.leftMargin = (29f.dp() - 29f
                                    .dp() * value).toInt()
                                layoutParams = params // 更新布局参数
                            }

                            // Air is pinned bottom-right for the rain layout. hideRainAnimation
                            // sets it back to top-right.
                            binding.air.apply {
                                val params = layoutParams as FrameLayout.LayoutParams // 获取当前布局参数
                                params.gravity = Gravity.BOTTOM or Gravity.RIGHT // ✅ 动态设置 gravity
                                layoutParams = params
                            }
                        }
                    }

                    // The rain layout is made visible and its Lottie and chart start before the
                    // size transition runs.
                    binding.rainLayout.setVisibleOrGone(true)
                    binding.animRainLottie.setImageAssetsFolder("images")
                    binding.animRainLottie.setAnimation(WeatherResources.rainAnimation(rain.rssPre, if(filteredData.orEmptyList().isNotEmpty() && filteredData.safeLastIndex() >= 0) filteredData[0] else 0f))
                    binding.animRainLottie.playAnimation()
                    binding.rainChart.startChartAnim()
                    // 启动过渡动画
                    fadeInAnimator.start()
                }
            }
        }
    }

    /**
     * Acts only when the rain layout is showing or scheduled, so a no-rain update on the compact
     * card does nothing. The flag is cleared at once, for the same reason as in
     * startRainAnimation.
     */
    private fun hideRainAnimation() {
        runSafely {
            if (animating) {
                animating = false
                binding.weather.delayAnim(2000) {

                    // 创建过渡动画
                    val fadeInAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                        duration = 200  // 动画时长，单位：毫秒
                        // This mirrors startRainAnimation in reverse: temp 65→72sp, weather
                        // 20→24sp, card 150→130dp, llCloud re-anchored right of temp with top
                        // 80→55dp and left 10→29dp, and weather top 39→7dp with left 0→29dp. The
                        // endpoints match, so the two transitions can alternate without a jump.
                        addUpdateListener { animation ->
                            val value = animation.animatedValue as Float
                            // 温度部分动画（65 → 72）
                            binding.temp.setTextSize(
                                TypedValue.COMPLEX_UNIT_SP,
                                65f + 7 * value
                            )
                            // 天气描述部分动画（20 → 24）
                            binding.weather.setTextSize(
                                TypedValue.COMPLEX_UNIT_SP,
                                20f + 4 * value
                            )
                            binding.rlWeatherCard.apply {
                                val params =
                                    layoutParams
                                params.height =
                                    (150f.dp() - 20f.dp() * value).toInt() // 改变高度
                                layoutParams = params
                            }
                            binding.llCloud.apply {
                                val params = layoutParams as RelativeLayout.LayoutParams // 获取当前布局参数
                                params.addRule(
                                    RelativeLayout.RIGHT_OF,
                                    binding.temp.id
                                )
                                params.topMargin = (80f.dp() - 25f
                                    .dp() * value).toInt()
                                params.leftMargin = (10f.dp() + 19f
                                    .dp() * value).toInt()
                                layoutParams = params // 更新布局参数
                            }
                            binding.weather.apply {
                                val params = layoutParams as RelativeLayout.LayoutParams // 获取当前布局参数
                                params.topMargin =
                                    (39f.dp() - 32f.dp() * value).toInt()
                                params.leftMargin =
                                    (29f.dp() * value).toInt()
                                layoutParams = params // 更新布局参数
                            }
                            binding.air.apply {
                                val params = layoutParams as FrameLayout.LayoutParams // 获取当前布局参数
                                params.gravity = Gravity.TOP or Gravity.RIGHT // ✅ 动态设置 gravity
                                layoutParams = params
                            }
                        }
                    }
                    // The rain layout is hidden and its Lottie and chart are stopped before the
                    // shrink transition starts.
                    binding.rainLayout.setVisibleOrGone(false)
                    binding.animRainLottie.pauseAnimation()
                    binding.rainChart.stopChartAnim()

                    // 启动过渡动画
                    fadeInAnimator.start()
                }
            }
        }
    }

    /**
     * 设置点击事件监听器
     */
    private fun setupClickListeners() {
        // llRain and rainLayout both open WeatherMapActivity under the rainClick event.
        // rlWeatherCard and llCloud both open WeatherActivity.
        binding.llRain.safeClick(AnalyticsEvents.Events.rainClick) {
            val appContext = ContextHolder.appContext()
            val intent = Intent(ContextHolder.appContext(), WeatherMapActivity::class.java)
            // Starting an activity from the application context rather than an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            appContext.startActivity(intent)
        }
        binding.rainLayout.safeClick(AnalyticsEvents.Events.rainClick) {
            val appContext = ContextHolder.appContext()
            val intent = Intent(ContextHolder.appContext(), WeatherMapActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            appContext.startActivity(intent)
        }

        binding.rlWeatherCard.safeClick(AnalyticsEvents.Events.weatherCardClick) {
            val appContext = ContextHolder.appContext()
            val intent = Intent(ContextHolder.appContext(), WeatherActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            appContext.startActivity(intent)
        }
        binding.llCloud.safeClick(AnalyticsEvents.Events.weatherCardClick) {
            val appContext = ContextHolder.appContext()
            val intent = Intent(ContextHolder.appContext(), WeatherActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            appContext.startActivity(intent)
        }

        // The extras come from different sources: "code" and "location" from this view's stored
        // bean, and "name" from the view model's current weather region name combined with the
        // store's current-weather isLocation.
        binding.tvAir.safeClick(AnalyticsEvents.Events.airClick) {
            val appContext = ContextHolder.appContext()
            val intent = Intent(ContextHolder.appContext(), AirActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("code", (weatherBean ?: WeatherBean()).regioncode)
            val regionName = ((appViewModel().currentWeather().value ?: CurrentWeatherBean()).weather ?: WeatherBean()).regionname
            val isLocation = ((currentWeatherBean() ?: CurrentWeatherBean()).weather ?: WeatherBean()).isLocation
            intent.putExtra("name", regionDisplayName(regionName, isLocation))
            intent.putExtra("location", (weatherBean ?: WeatherBean()).isLocation)
            appContext.startActivity(intent)
        }

    }

    /**
     * 设置卡片背景颜色
     */
    fun setCardColors(colors: IntArray, isRefresh: Boolean = false) {
        // The first call applies colors[0] and colors[1] directly, so the array needs at least two
        // entries. Passing the same array reference again does nothing.
        runSafely {
            if (this.colors == null){
                val config = binding.rlWeatherCard.config
                config.setStartColor(colors[0])
                config.setEndColor(colors[1])
                binding.rlWeatherCard.applyConfig(config)
                this.colors = colors
            }else if(this.colors != colors){
                // For a new array, the gradient animates from the previous colors over 500 ms only
                // when isRefresh is true; otherwise the new colors are applied at once. Either way
                // the new array is stored.
                if (isRefresh) {
                    ColorAnimator.animateGradient( binding.rlWeatherCard, this.colors?:IntArray(0), colors, 500L)
                } else {
                    val config = binding.rlWeatherCard.config
                    config.setStartColor(colors[0])
                    config.setEndColor(colors[1])
                    binding.rlWeatherCard.applyConfig(config)
                }
                this.colors = colors
            }
        }
    }

    /**
     * 恢复降雨动画
     */
    fun resumeRainAnimation() {
        // Resumes only when the last update had rain and the clip is not already playing, so a
        // pause/resume cycle without rain leaves the Lottie idle.
        if (hasRain && !binding.animRainLottie.isAnimating) {
            binding.animRainLottie.playAnimation()
        }
    }

    /**
     * 暂停降雨动画
     */
    fun pauseRainAnimation() {
        if (binding.animRainLottie.isAnimating) {
            binding.animRainLottie.pauseAnimation()
        }
    }

    /**
     * The bean is stored before updateRainData so that the air click always reads the latest
     * region data.
     */
    fun updateWeather(weather: WeatherBean) {
        this.weatherBean = weather
        updateRainData(weather)
        // Air counts as present only when aqi is non-empty and not "0". Then airShow is reported
        // on every such update and tvAir is shown; for example, aqi "0" hides tvAir and reports
        // nothing.
        val isHaveAir = weather.aqi.isNotEmpty()
        if (isHaveAir && weather.aqi != "0") {
            reportEvent(AnalyticsEvents.Events.airShow)
        }
        binding.rainTv.isSelected = true
        // The forecast description is shown only when falls exists, its desc is non-empty and the
        // weather is for the device location. Otherwise a fixed prompt to view the next two hours'
        // rain forecast is shown.
        binding.rainTv.text =
            if (weather.falls != null && (weather.falls ?: WeatherBean.FallsBean()).desc.isNotEmpty() && weather.isLocation) (weather.falls ?: WeatherBean.FallsBean()).desc else "查看未来2小时降雨预报"
        binding.temp.text = weather.tc
        binding.weather.text = weather.wt
        binding.cloud.text = weather.wdir
        // tvWeight is made visible on every update, whatever the data.
        binding.tvWeight.setVisibleOrGone(true)
        binding.cloudLevel.text = weather.ws
        // rh is shown with a "%" appended.
        binding.weight.text = weather.rh + "%"

        binding.iconAir.setBackgroundResource(WeatherResources.airLevelIcon(weather.aqiLevel))
        // The text is built as two spaces, aqi, two spaces, then aqiLevel.
        binding.tvAir.text = "  " + weather.aqi + "  " + weather.aqiLevel

        binding.tvAir.setVisibleOrGone(isHaveAir && weather.aqi != "0")
    }
}
