package com.melrivik.thirdlibrary.widget.shapview

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * 带形状背景的 RelativeLayout；背景由布局里的 android:background 给出，或由 applyConfig 画成渐变。
 */
open class ShapeRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /** 形状参数；改完交给 applyConfig 生效 */
    val config = ShapeView.ShapeConfig()

    /** 按 config 画背景：自上而下的起止色渐变、圆角 */
    fun applyConfig(config: ShapeView.ShapeConfig) {
        background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(config.startColor, config.endColor)).apply {
            cornerRadius = config.cornerRadius
        }
    }
}
