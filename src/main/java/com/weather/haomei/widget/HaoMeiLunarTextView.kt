/*
 * Adds nothing to LunarTextView. Each constructor calls the matching super constructor directly,
 * so the parent's own defaults apply when attrs or defStyleAttr are omitted.
 */
package com.weather.haomei.widget

import android.content.Context
import android.util.AttributeSet

import app.ui.weather.widget.view.LunarTextView

/**
 * 使用自定义字体（LunarTextView 的 font 属性）显示温度等数字
 */
class HaoMeiLunarTextView : LunarTextView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
