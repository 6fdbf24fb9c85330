/*
 * Draws a rainfall series as a line over a three-row grid, with a gradient-filled area under the
 * line. onMeasure sets the left and right inset and the row height from the measured height and
 * the label widths. onDraw then draws four grid lines, fixed time labels along the bottom and band
 * labels on the left. When data is present, it maps each value into its band and joins the points.
 * setData only replaces the stored values and does not invalidate the view, so a redraw has to be
 * requested separately.
 */
package com.selritro.weather.weather.widget.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class RainMapChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var topOffset: Float = 0f
    private var labelOffsetY: Float = 0f
    private var horizontalPadding: Float = 0f
    private var bottomOffset: Float = 0f
    private var rowHeight: Float = 0f
    private var stepX: Float = 0f
    /**
     * Scales each point's distance above the baseline in onDraw; nothing here changes it, so at 1
     * the mapped y is used as is.
     */
    private var valueScale: Float = 1f  //数据比例尺
    val dataPoints = ArrayList<Float>() // 存储要绘制的点的数据

    private val highlightColor = Color.parseColor("#D6F3FF")
    private val gridColor = Color.parseColor("#ECECEC")
    private val textColor = Color.parseColor("#666666")

    private val gridPaint = Paint().apply {
        color = gridColor
        strokeWidth = dpToPx(1f)
    }

    private val curvePaint = Paint().apply {
        color = Color.parseColor("#2BB5FF")
        strokeWidth = dpToPx(1f)
        isAntiAlias = true
        isDither = true
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND // 边角平滑处理
    }

    private val labelPaint = Paint().apply {
        color = textColor
        textSize = dpToPx(11f)
        isAntiAlias = true
        isDither = true
    }

    private val shadowPaint = Paint().apply {
        style = Paint.Style.FILL
        strokeWidth = dpToPx(4f)
        color = Color.parseColor("#262BB5FF")
        isAntiAlias = true
        isDither = true
    }

    private val yLabelPaint = Paint().apply {
        color = textColor
        textSize = dpToPx(11f)
        isDither = true
        isAntiAlias = true
    }

    init {
        topOffset = dpToPx(13f)
        labelOffsetY = dpToPx(-9f)
        horizontalPadding = dpToPx(10f)
        bottomOffset = dpToPx(6f)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val bottomTextExtent = dpToPx(10f) + labelPaint.measureText("现在")
        // Overwrites the init value, so the grid and curve insets depend on onMeasure having run
        // before onDraw.
        horizontalPadding = dpToPx(10f) + 10f + yLabelPaint.measureText("小")
        // Splits the space between topOffset and the bottom labels into three equal rows; for
        // example, a height of 300 with topOffset 40 and an extent of 50 gives rows of 70.
        rowHeight = (measuredHeight - topOffset - bottomTextExtent) / 3
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null) return

        // 绘制网格
        canvas?.run {
            for (i in 0..3) {
                if (i == 1) {
                    gridPaint.color = gridColor
                    gridPaint.strokeWidth = dpToPx(0.3f)
                } else if (i == 3) {
                    gridPaint.color = highlightColor
                    gridPaint.strokeWidth = dpToPx(1f)
                } else {
                    gridPaint.color = gridColor
                    gridPaint.strokeWidth = dpToPx(0.5f)
                }
                drawLine(horizontalPadding, rowHeight * i + topOffset, width - horizontalPadding, rowHeight * i + topOffset, gridPaint)
            }
        }

        // 绘制文本
        val baseline = height - bottomOffset - (labelPaint.fontMetrics.run { descent - ascent }.toInt() / 2)
        // Subtracts the width of "1小时" twice, once standing in for "2小时", and splits the rest into
        // two gaps so the last label ends near the right inset.
        val interval = (width - (2 * horizontalPadding) - (labelPaint.measureText("现在")) - 2 * labelPaint.measureText("1小时")) / 2
        var x = horizontalPadding
        canvas?.run {
            drawText("现在", x, baseline, labelPaint)
            x += interval + labelPaint.measureText("现在")
            drawText("1小时", x, baseline, labelPaint)
            x += interval + labelPaint.measureText("1小时")
            drawText("2小时", x, baseline, labelPaint)

            // Reuses x as a y baseline; the negative labelOffsetY lifts each band label just above
            // its grid line.
            x = 3 * rowHeight + topOffset + labelOffsetY
            drawText("小", 17f, x, yLabelPaint)
            x = 2 * rowHeight + topOffset + labelOffsetY
            drawText("中", 17f, x, yLabelPaint)
            x = 1 * rowHeight + topOffset + labelOffsetY
            drawText("大", 17f, x, yLabelPaint)
        }


        if (dataPoints.isEmpty()) return

        // A single point gives a divisor of 1 instead of 0; for example, a width of 1000, an inset
        // of 50 and 10 points give a step of 100.
        stepX = (width - 2 * horizontalPadding) / if(dataPoints.size - 1 > 0) dataPoints.size - 1 else 1

        shadowPaint.shader = LinearGradient(
            0f, topOffset,
            0f, topOffset + 3 * rowHeight,
            Color.parseColor("#900091FF"), Color.parseColor("#00B7DBFF"), Shader.TileMode.MIRROR
        )

        val path = Path()
        var currentX = horizontalPadding
        for ((index, point) in dataPoints.withIndex()) { // 遍历数据集
            val bottomY = topOffset + 3 * rowHeight
            val originY = topOffset + 3 * rowHeight
            val heavyRainStart = 11.33f
            val stormStart = 51.3f
            val lightRainStart = 0.08f
            val moderateRainStart = 3.44f
            val moderateRainSpan = 7.89f
            val heavyRainSpan = 39.97f
            val lightRainSpan = 3.36f

            val y = when {  // 根据输入的数据 计算实际像素高度
                point < lightRainStart -> { //无雨
                    topOffset + 3 * rowHeight
                }

                point >= lightRainStart && point < moderateRainStart -> {  //小雨
                    topOffset + 3 * rowHeight - (point - lightRainStart) / lightRainSpan * rowHeight
                }

                point >= moderateRainStart && point < heavyRainStart -> { //中雨
                    topOffset + 2 * rowHeight - (point - moderateRainStart) / moderateRainSpan * rowHeight
                }

                point >= heavyRainStart && point < stormStart -> { //大雨
                    topOffset + rowHeight - (point - heavyRainStart) / heavyRainSpan * rowHeight
                }

                point >= stormStart -> { //暴雨
                    topOffset
                }

                else -> 0f
            }
            val yInView = bottomY - (originY - y) * valueScale

            currentX = if (index == 0) {
                // 首个点位的x轴起点位于内边距位置
                horizontalPadding
            } else {
                currentX + stepX
            }

            if (index == 0) {
                path.moveTo(currentX, yInView)
            } else {
                path.lineTo(currentX, yInView)
            }
        }
        // The line is stroked before the path is extended, so the closing segments are never
        // stroked.
        canvas?.drawPath(path, curvePaint)

        // 阴影闭合
        path.lineTo(currentX, topOffset + 3 * rowHeight)
        path.lineTo(horizontalPadding, topOffset + 3 * rowHeight)
        // Drops to the baseline under the last point and back to the start; the fill closes the
        // shape implicitly.
        canvas?.drawPath(path, shadowPaint)
    }

    fun setData(datas: List<Float>) {
        dataPoints.clear()
        dataPoints.addAll(datas)
    }



    /**
     * The added 0.5 is kept in the float result, so every converted size, including the negative
     * labelOffsetY, is half a pixel larger.
     */
    private fun dpToPx(dpValue: Float): Float {
        val scale = context.resources.displayMetrics.density
        return dpValue * scale + 0.5f
    }
}
