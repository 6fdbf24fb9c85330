package app.ui.weather.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.privovan.shunxin.weather.net.bean.FortyWeatherBean

/**
 * 降水趋势标尺：每天一格，有降水的日子（rss 为 "1"）画一根蓝色竖条，其余画灰色短刻度；
 * 标尺下方标出"今天"和每第 10 天。
 */
class RainfallRulerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val days = ArrayList<Boolean>()

    private val rainPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#44A0FF") }
    private val tickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#DADEE6")
        strokeWidth = dp(1f)
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#999999")
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, resources.displayMetrics)
        textAlign = Paint.Align.CENTER
    }
    private val bar = RectF()

    fun setData(falls: List<FortyWeatherBean.FallsBean>?) {
        days.clear()
        falls?.forEach { days.add(it.rss == "1") }
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wanted = (dp(48f) + textPaint.fontSpacing).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(wanted, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (days.isEmpty()) return
        val left = paddingLeft.toFloat()
        val slot = (width - paddingLeft - paddingRight).toFloat() / days.size
        val textTop = height - paddingBottom - textPaint.fontSpacing
        val baseline = textTop - dp(4f)
        val top = paddingTop.toFloat()
        canvas.drawLine(left, baseline, width - paddingRight.toFloat(), baseline, tickPaint)

        val barWidth = (slot * 0.5f).coerceAtLeast(dp(1f))
        days.forEachIndexed { i, rainy ->
            val cx = left + slot * i + slot / 2
            if (rainy) {
                bar.set(cx - barWidth / 2, top, cx + barWidth / 2, baseline)
                canvas.drawRoundRect(bar, barWidth / 2, barWidth / 2, rainPaint)
            } else {
                canvas.drawLine(cx, baseline - dp(6f), cx, baseline, tickPaint)
            }
            if (i == 0 || (i + 1) % 10 == 0) {
                val label = if (i == 0) "今天" else "${i + 1}天"
                val x = cx.coerceIn(left + textPaint.measureText(label) / 2,
                    width - paddingRight - textPaint.measureText(label) / 2)
                canvas.drawText(label, x, textTop - textPaint.ascent(), textPaint)
            }
        }
    }

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
}
