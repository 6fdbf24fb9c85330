/*
 * Measures the grid at its full content height so that it can sit inside a scrolling parent.
 */
package com.cyralin.weatherexpress.weather.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.GridView

/**
 * 处理 GridView与ScrollView 的冲突
 **/

class ScrollGridView : GridView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // MeasureSpec keeps its mode in the top two bits, so shifting right by 2 gives the largest
        // size that fits; AT_MOST with that size lets every row be measured.
        val expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, expandSpec)
    }
}
