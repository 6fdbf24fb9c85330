/*
 * Subclasses CctvView without adding behaviour. The shorter constructors chain to the
 * three-argument one with null attrs and style 0.
 */
package com.weather.haomei.widget

import android.content.Context
import android.util.AttributeSet

import app.ui.main.chart.widget.trend.CctvView

/**
 * 首页 CCTV 天气预报视频卡片
 */
class HaoMeiHomeCctvView : CctvView {
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
