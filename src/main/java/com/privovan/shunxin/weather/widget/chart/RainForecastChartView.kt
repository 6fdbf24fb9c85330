package com.privovan.shunxin.weather.widget.chart

import android.content.Context
import android.util.AttributeSet

/**
 * 雨雪预报卡片里的降雨量图，画法同 [RainChartView]。
 */
class RainForecastChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RainChartView(context, attrs)
