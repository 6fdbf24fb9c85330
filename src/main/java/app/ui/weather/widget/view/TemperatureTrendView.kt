/*
 * Shows a temperature trend from a FortyWeatherBean as a title, a longer description and a line
 * chart of the ybds entries. When ybds is null or empty, setData returns at once and the previous
 * content stays. Otherwise each text view is hidden when its string is empty and shown with that
 * text when it is not.
 */
package app.ui.weather.widget.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.privovan.shunxin.databinding.LayoutTemperatureTrendViewBinding
import com.privovan.shunxin.weather.net.bean.FortyWeatherBean
import app.common.base.ext.setVisibleOrGone

/**
 * 温度趋势
 */
open class TemperatureTrendView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding =
        LayoutTemperatureTrendViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(data: FortyWeatherBean) {
        if (data.ybds.isNullOrEmpty()) {
            return
        }

        if (TextUtils.isEmpty(data.tcDesc)) {
            binding.tvDay.setVisibleOrGone(false)
        } else {
            binding.tvDay.setVisibleOrGone(true)
            binding.tvDay.text = data.tcDesc
        }

        if (TextUtils.isEmpty(data.tcFullDesc)) {
            binding.tvDescribe.setVisibleOrGone(false)
        } else {
            binding.tvDescribe.setVisibleOrGone(true)
            // Each comma becomes a line break, so "a,b" shows on two lines.
            binding.tvDescribe.text = data.tcFullDesc?.replace(",", "\n")
        }

        // The chart gets the highest and lowest tcd values to set its scale. maxByOrNull and
        // minByOrNull return null only for an empty list, which was already rejected above.
        val maxBeing = data.ybds?.maxByOrNull { it.tcd }
        val minBeing = data.ybds?.minByOrNull { it.tcd }
        if (maxBeing != null && minBeing != null)
            binding.lineChartInclude.viewLineChartView.setData(
                data.ybds,
                maxBeing.tcd,
                minBeing.tcd
            )

    }
}
