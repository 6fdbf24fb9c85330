/*
 * Subclasses WrapHeightViewPager with no added behaviour; the one-argument constructor passes null
 * attrs to the two-argument one.
 */
package com.weather.haomei.widget

import android.content.Context
import android.util.AttributeSet

import app.ui.weather.widget.view.WrapHeightViewPager

/**
 * 天气页的城市切换 ViewPager：可禁止左右滑动，测量后回传高度
 */
class HaoMeiViewPager : WrapHeightViewPager {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
