/*
 * Weather screen fragment that builds on its base class. It drives the animated weather background
 * from the current weather id and fades the top bar in as the page scrolls. It also sends
 * analytics when the page or its info section is shown. The last background id applied is cached
 * in currentWeatherStatus, so updateWeatherBackground redraws only when the id changes. The
 * settings button is bound through the tracker to SettingsOpener, which starts SettingsActivity
 * from the shared context.
 */
package com.privovan.shunxin.weather.fragment

import android.content.Intent
import android.graphics.Color
import com.privovan.shunxin.weather.activity.SettingsActivity
import com.privovan.shunxin.weather.net.bean.CurrentWeatherBean
import com.privovan.shunxin.weather.net.bean.WeatherBean
import common.support.base.util.ViewUtils
import common.weather.app.data.event.AnalyticsEvents
import common.weather.app.data.stats.Tracker
import common.platform.core.ui.UiUtils
import common.platform.core.context.ContextHolder

class WeatherFragment : BaseWeatherWithInfoFragment() {

    override fun updateWeatherBackground() {
        // When there is no current weather, a fresh bean is made by reflection, so the chain below
        // still yields a wtid instead of stopping on null.
        val currentWeather = (ViewUtils.currentWeather() ?: CurrentWeatherBean::class.java.newInstance()) as CurrentWeatherBean
        val weatherBg = (currentWeather.weather ?: WeatherBean::class.java.newInstance()).wtid
        if (currentWeatherStatus != weatherBg) {
            binding.weatherBgCurrent.setWeatherStatus(weatherBg)
            currentWeatherStatus = weatherBg
        }
    }

    /**
     * Both bars are painted with this color on every scroll event, and only the top bar's alpha
     * changes after that.
     */
    private var topBarColor: String = "#379BFF"
    private var currentWeatherStatus = ""

    override fun onScrollChanged(y: Int) {
        UiUtils.runOnUi {
            binding.topBar.setBackgroundColor(Color.parseColor(topBarColor))
            binding.infoBar.rlInfoTopBar.setBackgroundColor(Color.parseColor(topBarColor))
            binding.refreshLayout.j0(y <= 0)
            // Fade the top bar in between the two scroll offsets
            when {
                y <= fadeStart() -> {
                    setFadeProgress(y / fadeStart())
                    binding.topBar.background.mutate().alpha = 0
                }

                y <= fadeEnd() -> {
                    setFadeProgress((y - fadeStart()) / (fadeEnd() - fadeStart()))
                    // Alpha grows with progress. At a fadeProgress of 0.5 it is 127, because toInt
                    // drops the fraction of 127.5.
                    binding.topBar.background.mutate().alpha = (fadeProgress() * 255).toInt()
                }

                else -> {
                    binding.topBar.background.mutate().alpha = 255
                }
            }
        }
    }

    override fun setInfoVisible(isVisible: Boolean) {
        super.setInfoVisible(isVisible)
        if (isVisible) {
            Tracker.track(AnalyticsEvents.Pages.weather.infoShown())
        }
    }

    override fun setupSettingClick() {
        super.setupSettingClick()
        Tracker.bindClick(binding.setting, AnalyticsEvents.Pages.weather.settingClick(), onClick = SettingsOpener)
    }

    /**
     * Applies the loaded weather id to the background view directly.
     */
    override fun onWeatherLoaded(currentWeatherBean: WeatherBean) {
        binding.weatherBgCurrent.setWeatherStatus(currentWeatherBean.wtid)
    }

    object SettingsOpener : () -> Unit {
        override fun invoke() {
            val appContext = ContextHolder.instance.context()
            val intent = Intent(ContextHolder.instance.context(), SettingsActivity::class.java)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, and
            // this context may be one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            appContext.startActivity(intent)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Page views are counted here and in onResume, because a fragment that is hidden and
            // then shown again gets no onResume call.
            Tracker.track(AnalyticsEvents.Pages.weather.pageShown())
        }
    }

    override fun onResume() {
        super.onResume()
        Tracker.track(AnalyticsEvents.Pages.weather.pageShown())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
