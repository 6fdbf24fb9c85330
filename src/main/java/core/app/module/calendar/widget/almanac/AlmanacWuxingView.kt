/*
 * Builds one title and value row for each entry in TITLES, then a row of twelve equal-width cells
 * for the hour luck. setAlmanacData fills the rows by position, pairing each title with the value
 * at the same index. setJIXIONG fills the cells from AlmanacViewModel.hourLuck.
 */
package core.app.module.calendar.widget.almanac

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.main.ui.calendar.viewmodel.AlmanacData
import app.main.ui.calendar.viewmodel.AlmanacViewModel
import com.privovan.shunxin.R
import java.util.Calendar
import org.joda.time.LocalDate as CalendarDate

/**
 * 黄历页的各项：五行、冲煞、值神、建除、吉神宜趋、胎神、凶神宜忌、星宿、彭祖百忌、
 * 喜神福神财神方位，与十二时辰吉凶（今天的当前时辰标红）。
 */
class AlmanacWuxingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * A linked map keeps the rows in TITLES order, and values are written by title.
     */
    private val items = linkedMapOf<String, TextView>()
    private val hours = LinearLayout(context).apply { id = R.id.ll_hour_jx_cn }

    init {
        orientation = VERTICAL
        for (title in TITLES) {
            val line = LinearLayout(context)
            line.addView(TextView(context).apply {
                text = title
                textSize = 14f
                setTextColor(Color.parseColor("#999999"))
                setPadding(24, 8, 24, 8)
            })
            val value = TextView(context).apply {
                textSize = 14f
                setTextColor(Color.parseColor("#333333"))
                setPadding(0, 8, 24, 8)
            }
            // Zero width with weight 1 lets the value take the rest of the line beside its title.
            line.addView(value, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(line)
            items[title] = value
        }
        // Exactly twelve cells exist, and setJIXIONG casts the child at each index to TextView, so
        // hourLuck must yield no more than twelve entries.
        repeat(12) {
            hours.addView(TextView(context).apply {
                gravity = Gravity.CENTER
                textSize = 12f
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        addView(hours)
    }

    fun setAlmanacData(data: AlmanacData) {
        // The order must match TITLES, ten values for ten titles. zip stops at the shorter list,
        // so a missing value leaves its row unchanged.
        val values = listOf(data.wx, data.cs, data.zhishen, data.jianchu, data.jsyq, data.taishen, data.xsyj,
            data.stars28, data.pzbj, "喜神${data.xishen} 福神${data.fushen} 财神${data.caishen}")
        // Empty values display as "无".
        TITLES.zip(values).forEach { (title, value) -> items[title]?.text = value.ifEmpty { "无" } }
    }

    /** 十二时辰吉凶；date 为今天时标出当前时辰 */
    fun setJIXIONG(date: CalendarDate) {
        // Compares with today's LocalDate; for any other day the index is -1, which matches no
        // cell, so no hour is marked.
        val current = if (date == CalendarDate()) {
            AlmanacViewModel.hourIndex(Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
        } else -1
        AlmanacViewModel.hourLuck(date).forEachIndexed { index, (hour, luck) ->
            val tv = hours.getChildAt(index) as TextView
            tv.text = "$hour\n$luck"
            tv.setTextColor(Color.parseColor(if (index == current) "#D13F3F" else "#333333"))
        }
    }

    companion object {
        /**
         * setAlmanacData relies on this fixed order.
         */
        val TITLES = listOf("五行", "冲煞", "值神", "建除十二神", "吉神宜趋", "今日胎神", "凶神宜忌", "二十八星宿", "彭祖百忌", "诸神方位")
    }
}
