/*
 * Builds two labelled rows in code, suit in green and avoid in red. setTitleAndYIJI fills both
 * from an IndexResult.
 */
package core.app.module.calendar.widget.almanac

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import calendarapp.common.data.db.entity.IndexResult
import com.privovan.shunxin.R

/**
 * 黄历页的宜、忌两栏；没有时显示“无”。
 */
class AlmanacYiJiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val tvYi: TextView
    private val tvJi: TextView

    init {
        orientation = VERTICAL
        tvYi = row("宜", "#3CA03C", R.id.tv_almanac_yi)
        tvJi = row("忌", "#D13F3F", R.id.tv_almanac_ji)
    }

    /**
     * Returns the value TextView for the caller to keep; the label view is not kept.
     */
    private fun row(title: String, color: String, id: Int): TextView {
        val line = LinearLayout(context)
        line.addView(TextView(context).apply {
            text = title
            textSize = 18f
            setTextColor(Color.parseColor(color))
            setPadding(24, 12, 24, 12)
        })
        val content = TextView(context).apply {
            this.id = id
            textSize = 14f
            setTextColor(Color.parseColor("#333333"))
            setPadding(0, 12, 24, 12)
        }
        line.addView(content, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(line)
        return content
    }

    fun setTitleAndYIJI(result: IndexResult?) {
        // A null result shows "无" in both rows.
        tvYi.text = shown(result?.suit)
        tvJi.text = shown(result?.avoid)
    }

    private fun shown(items: String?): String =
        if (items.isNullOrBlank()) "无" else items.trim().replace(" ", "  ")
}
