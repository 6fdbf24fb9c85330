/*
 * Measures a ListView to the full height of its rows, so every item is laid out at once instead of
 * scrolling inside the list.
 */
package com.privovan.shunxin.weather.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ListView

open class ScrollListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ListView(context, attrs, defStyleAttr) {
    // 高度以最大值 AT_MOST 测量，使列表完全展开
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Shifting right by two keeps the size within MeasureSpec's size bits, since its top two
        // bits hold the mode.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST))
    }
}
