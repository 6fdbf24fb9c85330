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

        fun setSolidColor(color: Int) {
            fill = color
        }
    }
}
