package com.melrivik.thirdlibrary.widget.shapview

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * 带形状背景的 RelativeLayout；背景由布局里的 android:background 给出。
 */
open class ShapeRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr)
