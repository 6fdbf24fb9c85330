/*
 * A compound view that inflates a rainfall trend layout into itself, wires its "more" button when
 * constructed, and fills the ruler chart and labels when the owner calls setData with forty-day
 * data. The click handler routes to the rainfall detail page and passes a location name built from
 * the cached current weather. setData changes nothing when the rainfall list is null or empty.
 */
package app.ui.weather.widget.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.privovan.shunxin.databinding.LayoutRainfallRrendViewBinding
import com.privovan.shunxin.weather.net.bean.CurrentWeatherBean
import com.privovan.shunxin.weather.net.bean.FortyWeatherBean
import com.privovan.shunxin.weather.net.bean.WeatherBean

import appkit.weather.core.common.ext.bindClickReport
import appkit.weather.core.common.ext.composeLocation
import weatherapp.main.core.base.config.AdTypeConstants.AdPlacementConfig
import app.base.util.text.StringLogUtils
import app.router.core.api.launcher.Router
import app.common.base.ext.setVisibleOrGone

class RainfallView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToRoot true, so the layout's views become children of this
     * ConstraintLayout for the view's whole life.
     */
    private val binding: LayoutRainfallRrendViewBinding =
        LayoutRainfallRrendViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        setupMoreButton()
    }

    // Opens the rainfall detail page; missing cached weather falls back to fresh bean instances.
    private fun setupMoreButton() {
        binding.tvTainMore.bindClickReport(AdPlacementConfig.PageNames.moreRainfallPage()) {
            Router.getInstance().build("/main/MoreRainFallActivity")
                .withString("name",
                    ((StringLogUtils.fetchDefaultValue() ?: CurrentWeatherBean::class.java.newInstance())
                            .weather ?: WeatherBean::class.java.newInstance()).regionname
                        .composeLocation(
                            ((StringLogUtils.fetchDefaultValue() ?: CurrentWeatherBean::class.java.newInstance())
                                    .weather ?: WeatherBean::class.java.newInstance()).isLocation
                        )
                ).navigation()
        }
    }

    fun setData(data: FortyWeatherBean) {
        // When falls is null or empty the whole update is skipped, so text and visibility from an
        // earlier call stay on screen.
        if (data.falls != null && data.falls?.isEmpty() != true) {
            binding.layoutRulerview.rulerView.setData(data.falls)
            if (TextUtils.isEmpty(data.rssDesc)) {
                binding.tvDay.setVisibleOrGone(false)
            } else {
                binding.tvDay.setVisibleOrGone(true)
                binding.tvDay.text = data.rssDesc
                // Elvis binds tighter than the comparison, so a null description counts as length
                // 0. A 6-character description gets 22sp and a 5-character one gets 26sp.
                if (data.rssDesc?.length ?: 0 > 5) {
                    binding.tvDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
                } else {
                    binding.tvDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
                }
            }
            // The full description is shown or hidden on its own, whatever the short description
            // was.
            if (TextUtils.isEmpty(data.rssFullDesc)) {
                binding.tvDescribe.setVisibleOrGone(false)
            } else {
                binding.tvDescribe.setVisibleOrGone(true)
                binding.tvDescribe.text = data.rssFullDesc
            }
        }
    }
}
