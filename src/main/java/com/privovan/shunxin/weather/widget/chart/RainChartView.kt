/*
 * Draws a bar chart in which each value gets an equal-width slot. A bar's height is its share of
 * the largest value, multiplied by an animation progress. Setting data redraws at once.
 * startChartAnim drives progress from 0 to 1 over 800 ms, and stopChartAnim cancels the animation
 * and leaves the bars at full height.
 */
package com.privovan.shunxin.weather.widget.chart

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 未来两小时降雨量柱状图：每个值一根柱，按最大值缩放；startChartAnim 让柱子从底部长出。
 */
open class RainChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#4D8CFF") }
    /**
     * Stays at 1 outside an animation so the bars draw at full height.
     */
    private var progress = 1f
    private var animator: ValueAnimator? = null

    var data: List<Float> = emptyList()
        set(value) {
            field = value
            invalidate()
        }

    fun updateData(list: List<Float>) {
        data = list
    }

    fun startChartAnim() {
        stopChartAnim()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 800
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stopChartAnim() {
        animator?.cancel()
        animator = null
        progress = 1f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val max = data.maxOrNull() ?: return
        // With an empty list, or when the largest value is zero or less, nothing is drawn; this
        // also avoids dividing by zero.
        if (max <= 0f) return
        val slotWidth = width.toFloat() / data.size
        // Example: with 10 values on a 200px-wide view each slot is 20px, and a value at half the
        // maximum during mid-animation (progress 0.5) reaches a quarter of the height.
        data.forEachIndexed { i, value ->
            val barHeight = height * (value / max) * progress
            // Each bar leaves 15% of its slot empty on both sides, so a 100px slot gives a
            // 70px-wide bar.
            canvas.drawRect(i * slotWidth + slotWidth * 0.15f, height - barHeight, (i + 1) * slotWidth - slotWidth * 0.15f, height.toFloat(), paint)
        }
    }
}
