package com.melrivik.thirdlibrary.widget.shapview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * 带形状背景的 LinearLayout；背景由布局里的 android:background 给出。
 */
open class ShapeLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
