/*
 * Makes a TextView report focus at all times, so focus-gated behaviour such as single-line marquee
 * scrolling runs without real focus.
 */
package com.privovan.shunxin.weather.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class pTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatTextView(context, attrs, defStyle) {
    // 始终视为获得焦点
    override fun isFocused(): Boolean {
        return true
    }
}
