/*
 * A horizontal-layout view that inflates the forty-day weather layout into itself and shows a rain
 * summary and a temperature summary. Taps on the more label, the temperature area and the rain
 * area are each reported under their own page name, and all three open the same forty-day forecast
 * route. setForecastDesc decides whether the whole view is visible. Navigation reads the current
 * weather when the tap happens, not when the view is set up.
 */
package app.ui.main.chart.widget.trend

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.appcompat.widget.LinearLayoutCompat

import com.privovan.shunxin.databinding.LayoutHoemFortyWeatherViweBinding
import com.privovan.shunxin.weather.net.bean.ControlBean
import com.privovan.shunxin.weather.net.bean.CurrentWeatherBean
import com.privovan.shunxin.weather.net.bean.WeatherBean

import weatherapp.main.core.base.config.AdTypeConstants.AdPlacementConfig.PageNames
import app.router.core.api.launcher.Router
import appkit.weather.core.common.ext.bindClickReport
import appkit.weather.core.common.ext.composeLocation
import appkit.weather.core.common.ext.getControlConfig
import appkit.weather.core.common.ext.shouldShowControl
import app.base.util.text.StringLogUtils
import app.common.base.ext.listOrEmpty
import app.common.base.ext.setVisibleOrGone

/**
 * 功能：四十日天气预览视图
 * 注意：包含温度和雨量概览
 */
open class FortyWeatherView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    /**
     * The last argument, true, attaches the inflated layout to this view. The property is declared
     * above init, so it is set before setupClickListeners uses it.
     */
    private val binding = LayoutHoemFortyWeatherViweBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        setupClickListeners()
    }

    private fun setupClickListeners() {
        with(binding) {
            // 更多按钮点击事件
            tvFortyMore.bindClickReport(PageNames.getMorePage()) { navigateToForecast() }

            // The temperature and rain areas share one destination but report different page
            // names.
            viewTemp.bindClickReport(PageNames.getTempPage()) { navigateToForecast() }

            viewRain.bindClickReport(PageNames.getRainPage()) { navigateToForecast() }
        }
    }

    /**
     * 导航到详细预览页面
     */
    private fun navigateToForecast() {
        // Each argument calls getCurrentWeather() again. When it or its weather is null, a bean
        // built with its no-arg constructor is used. The name argument passes regionname through
        // composeLocation together with isLocation.
        Router.getInstance().build("/main/FortyWeatherActivity")
            .withString(
                "code",
                ((StringLogUtils.getCurrentWeather() ?: CurrentWeatherBean::class.java.newInstance()).weather
                    ?: WeatherBean::class.java.newInstance()).regioncode
            )
            .withString(
                "name",
                ((StringLogUtils.getCurrentWeather() ?: CurrentWeatherBean::class.java.newInstance()).weather
                    ?: WeatherBean::class.java.newInstance()).regionname.composeLocation(
                    ((StringLogUtils.getCurrentWeather() ?: CurrentWeatherBean::class.java.newInstance()).weather
                        ?: WeatherBean::class.java.newInstance()).isLocation
                )
            )
            .withBoolean(
                "location",
                ((StringLogUtils.getCurrentWeather() ?: CurrentWeatherBean::class.java.newInstance()).weather
                    ?: WeatherBean::class.java.newInstance()).isLocation
            ).navigation()
    }

    /**
     * 设置预览描述信息
     */
    fun setForecastDesc(rssDesc: String?, tcDesc: String?) {
        val swtichAll = getControlConfig().swtich_all
        // 取第一个开关配置，列表为空时使用新建的默认对象
        val controlBean = if (!swtichAll.listOrEmpty().isEmpty() &&
            StringLogUtils.safeLastIndex(swtichAll, null, 1, null, 1) >= 0
        ) {
            // Only the first switch entry is read; any later entries are ignored.
            swtichAll?.get(0) as ControlBean.SwtichAllBean
        } else {
            ControlBean.SwtichAllBean::class.java.newInstance()
        }
        // The view hides itself when the fortydayweather switch says not to show the section.
        if (!shouldShowControl(controlBean.fortydayweather)) {
            setVisibleOrGone(false)
            return
        }
        // Both strings must be non-empty. For example, rssDesc "rain" with tcDesc "" still hides
        // the view.
        if (rssDesc.isNullOrEmpty() || tcDesc.isNullOrEmpty()) {
            setVisibleOrGone(false)
            return
        }
        // Visibility is set back explicitly, because an earlier call may have hidden the view.
        setVisibleOrGone(true)
        with(binding) {
            tvFortyRain.text = rssDesc
            tvFortyTemp.text = tcDesc
        }
    }
}
