/*
 * Clips every child of this FrameLayout to a rounded rectangle with an 8dp corner radius.
 */
package com.privovan.shunxin.weather.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 圆角 FrameLayout：子 View 按 8dp 圆角裁剪。
 */
class RoundAngleFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Converted to pixels once; on a screen with density 3 the radius is 24px.
     */
    private val radius = 8f * resources.displayMetrics.density
    private val path = Path()

    override fun dispatchDraw(canvas: Canvas) {
        // The path is rebuilt on every draw so it follows the current width and height after a
        // resize.
        path.reset()
        path.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, Path.Direction.CW)
        // save and restore keep the clip from affecting anything drawn after the children.
        canvas.save()
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
        canvas.restore()
    }
}
