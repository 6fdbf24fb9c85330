/*
 * A NumberPicker whose entries are replaced by arbitrary labels, with the value as a 0-based
 * index.
 */
package com.selritro.weather.calendar.wegdit.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.NumberPicker

/** 底部弹窗的滚轮：显示给定文字，value 为选中项的序号 */
class NumberPickerViewButtom @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NumberPicker(context, attrs) {
    var normalTextColor = 0
        private set

    fun updateDisplayedValues(values: Array<String>) {
        // Clearing the labels first means the old, possibly shorter, label array is never checked
        // against the new range; an empty array still leaves the range 0 to 0.
        displayedValues = null
        minValue = 0
        maxValue = maxOf(values.size - 1, 0)
        displayedValues = values
    }

    fun setSelectedTextColor(color: Int) {
        // The textColor setter exists only from API 29; older versions keep the default colour.
        if (Build.VERSION.SDK_INT >= 29) textColor = color
    }

    fun setNormalTextColor(color: Int) {
        normalTextColor = color
    }
}
