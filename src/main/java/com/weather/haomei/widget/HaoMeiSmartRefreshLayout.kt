/*
 * Subclasses SmartRefreshLayout with no added behaviour; the one-argument constructor passes null
 * attrs to the two-argument one.
 */
package com.weather.haomei.widget

import android.content.Context
import android.util.AttributeSet

import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 天气页的下拉刷新布局
 */
class HaoMeiSmartRefreshLayout : SmartRefreshLayout {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
