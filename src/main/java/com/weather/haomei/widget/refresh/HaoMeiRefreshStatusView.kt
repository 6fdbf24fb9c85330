/*
 * Plain LinearLayout subclass. The code only chains its constructors to the three-argument one and
 * sets no visibility itself.
 */
package com.weather.haomei.widget.refresh

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * 刷新区域下方的状态条（无网络、未定位等提示）；默认不显示
 */
class HaoMeiRefreshStatusView : LinearLayout {
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
