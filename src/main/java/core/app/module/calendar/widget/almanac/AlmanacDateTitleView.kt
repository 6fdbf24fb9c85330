/*
 * Builds its rows in code: a centre lunar date between previous-day and next-day arrows, then the
 * ganzhi, solar-term and day-deity lines. The arrows only change the shared selectedDate. The
 * texts change only when setLunar, setSolarTerm or setHS is called.
 */
package core.app.module.calendar.widget.almanac

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.common.base.ext.setVisibleOrGone
import appkit.weather.core.common.ext.getAppViewModel
import com.nlf.calendar.Lunar
import com.privovan.shunxin.R
import org.joda.time.LocalDate as CalendarDate

/**
 * 黄历页的日期头：前一天、农历月日、后一天；干支与星期；节气；黄道/黑道日。
 * 前一天、后一天改写共用的 selectedDate（1901 年至 2099 年之内）。
 */
class AlmanacDateTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Property initialisers run before init, so these views already exist when init adds them to
     * the rows.
     */
    private val tvLunar = text(R.id.tv_almanac_lunar, 26f, "#D13F3F")
    private val tvLunarCn = text(R.id.tv_almanac_lunar_cn, 13f, "#666666")
    private val tvSolarTerm = text(R.id.tv_almanac_solar_term, 13f, "#3CA03C")
    private val tvHs = text(R.id.tv_almanac_hs, 13f, "#333333")

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val row = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        row.addView(text(R.id.button_date_up, 22f, "#999999").apply {
            text = "‹"
            // Padding values are raw pixels, not dp.
            setPadding(40, 0, 40, 0)
            setOnClickListener { moveDays(-1) }
        })
        row.addView(tvLunar)
        row.addView(text(R.id.button_date_down, 22f, "#999999").apply {
            text = "›"
            setPadding(40, 0, 40, 0)
            setOnClickListener { moveDays(1) }
        })
        addView(row)
        addView(tvLunarCn)
        addView(tvSolarTerm)
        addView(tvHs)
    }

    private fun text(id: Int, size: Float, color: String) = TextView(context).apply {
        this.id = id
        textSize = size
        setTextColor(Color.parseColor(color))
        gravity = Gravity.CENTER
    }

    private fun moveDays(days: Int) {
        // When no date is set yet, the step starts from today.
        val current = getAppViewModel().selectedDate.value ?: CalendarDate()
        // plusDays handles month and year rollover, so a step that crosses into year 2100 or back
        // into 1900 is dropped by the check below.
        val next = current.plusDays(days)
        // 农历只算到 1901—2099 年
        if (next.year < 1901 || next.year > 2099) return
        // Only the shared value changes here; this view's texts are not redrawn by this call.
        getAppViewModel().selectedDate.value = next
    }

    /** 农历月日与年月日干支、生肖、星期 */
    fun setLunar(date: CalendarDate) {
        val lunar = Lunar.fromDate(date.toDate())
        tvLunar.text = "${lunar.monthInChinese}月${lunar.dayInChinese}"
        tvLunarCn.text = "${lunar.yearInGanZhi}年【${lunar.yearShengXiao}年】 ${lunar.monthInGanZhi}月 ${lunar.dayInGanZhi}日 星期${lunar.weekInChinese}"
    }

    /** 当天交节的节气；没有时不显示 */
    fun setSolarTerm(term: String?) {
        tvSolarTerm.setVisibleOrGone(!term.isNullOrEmpty())
        // The text is also set when the row is hidden, so no stale term remains.
        tvSolarTerm.text = term.orEmpty()
    }

    /** 值日天神与黄道、黑道，如“青龙黄道日” */
    fun setHS(date: CalendarDate) {
        val lunar = Lunar.fromDate(date.toDate())
        tvHs.text = "${lunar.dayTianShen}${lunar.dayTianShenType}日"
    }
}
