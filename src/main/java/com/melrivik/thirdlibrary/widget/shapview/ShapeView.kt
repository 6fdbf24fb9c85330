package com.melrivik.thirdlibrary.widget.shapview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 带形状背景的文本控件；背景由布局里的 android:background 给出。
 */
open class ShapeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** 形状参数；改完交给 applyConfig 生效 */
    val config = ShapeConfig()

    /** 按 config 画背景：圆角矩形、填充色 */
    fun applyConfig(config: ShapeConfig) {
        background = android.graphics.drawable.GradientDrawable().apply {
            setColor(config.solidColor)
            cornerRadius = config.cornerRadius
        }
    }

    class ShapeConfig {
        private var fill: Int = 0
        val solidColor: Int get() = fill
        var cornerRadius: Float = 0f
        /** 渐变的起止色（ShapeRelativeLayout 的背景） */
        private var gradientStart: Int = 0
        private var gradientEnd: Int = 0
        val startColor: Int get() = gradientStart
        val endColor: Int get() = gradientEnd

        fun setSolidColor(color: Int) {
            fill = color
        }

        fun setStartColor(color: Int) {
            gradientStart = color
        }

        fun setEndColor(color: Int) {
            gradientEnd = color
        }

        fun setGradientStartColor(color: Int) = setStartColor(color)

        fun setGradientEndColor(color: Int) = setEndColor(color)
    }
}
