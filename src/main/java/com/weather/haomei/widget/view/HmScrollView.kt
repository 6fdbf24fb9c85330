/*
 * Subclasses NestScrollLayout without adding behaviour. The shorter constructors chain to the
 * three-argument one with null attrs and style 0.
 */
package com.weather.haomei.widget.view

import android.content.Context
import android.util.AttributeSet

import app.module.weather.ui.widget.NestScrollLayout

/**
 * 城市天气页的纵向滚动容器
 */
class HmScrollView : NestScrollLayout {
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
