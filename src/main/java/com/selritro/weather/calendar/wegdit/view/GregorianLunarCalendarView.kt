/*
 * Lets the user pick a date on three wheels that show either Gregorian or lunar values, while the
 * chosen date is always kept as a Gregorian CalendarDate. Each wheel change runs onPicked, which
 * rebuilds the date from the wheel indices in the current mode. It then calls refresh, which
 * re-derives wheel contents and positions from that date. Mode switches and setDate also go
 * through refresh. The optional today view is hidden whenever the chosen date is today.
 */
package com.selritro.weather.calendar.wegdit.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.nlf.calendar.Lunar
import com.nlf.calendar.LunarMonth
import com.nlf.calendar.LunarYear
import com.nlf.calendar.Solar
import com.nlf.calendar.util.LunarUtil
import com.selritro.weather.calendar.wegdit.data.CalendarDate
import org.joda.time.LocalDate
import java.util.Calendar
import kotlin.math.abs

/** 年、月、日三个滚轮，可按公历或农历显示；所选日期为 getCalendarData().date（1901–2099 年） */
class GregorianLunarCalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val yearView = NumberPickerViewButtom(context)
    private val monthView = NumberPickerViewButtom(context)
    private val dayView = NumberPickerViewButtom(context)
    private var lunarMode = false
    private var date = CalendarDate()
    /**
     * Months of the displayed lunar year, leap month included, in wheel order; filled in only in
     * lunar mode.
     */
    private var months: List<LunarMonth> = emptyList()
    private var todayView: View? = null

    init {
        orientation = HORIZONTAL
        for (wheel in listOf(yearView, monthView, dayView)) {
            addView(wheel, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            // Only user scrolls trigger this, because NumberPicker does not report values set in
            // code; that is why refresh does not loop back here.
            wheel.setOnValueChangedListener { _, _, _ -> onPicked() }
        }
    }

    fun setDate(calendar: Calendar, todayView: View?) {
        this.todayView = todayView
        date = CalendarDate(calendar.time)
        refresh()
    }

    fun toLunarMode() {
        lunarMode = true
        refresh()
    }

    fun toGregorianMode() {
        lunarMode = false
        refresh()
    }

    fun getCalendarData() = DateHolder(date)

    private fun refresh() {
        val lunar = Solar.fromCalendar(date).lunar
        val year = if (lunarMode) lunar.year else date[Calendar.YEAR]
        yearView.updateDisplayedValues((1901..2099).map { "${it}年" }.toTypedArray())
        // The wheel index is the year minus 1901, clamped to the 199 entries 0 to 198.
        yearView.value = (year - 1901).coerceIn(0, 198)
        if (lunarMode) {
            months = LunarYear.fromYear(lunar.year).monthsInYear
            // A leap month has a negative number, so abs finds its name and the prefix marks it as
            // leap.
            monthView.updateDisplayedValues(months.map { (if (it.isLeap) "闰" else "") + LunarUtil.MONTH[abs(it.month)] + "月" }.toTypedArray())
            // Matches the signed month, so a leap month matches only its own entry; if nothing
            // matches, the first month is used.
            monthView.value = months.indexOfFirst { it.month == lunar.month }.coerceAtLeast(0)
            // Day names skip the unused first slot of DAY and are cut to the month's length of 29
            // or 30.
            dayView.updateDisplayedValues(LunarUtil.DAY.drop(1).take(months[monthView.value].dayCount).toTypedArray())
            dayView.value = lunar.day - 1
        } else {
            monthView.updateDisplayedValues((1..12).map { "${it}月" }.toTypedArray())
            // Calendar's 0-based month equals the wheel index directly.
            monthView.value = date[Calendar.MONTH]
            // The number of days follows the actual month length, for example 29 for February in a
            // leap year.
            dayView.updateDisplayedValues((1..date.getActualMaximum(Calendar.DAY_OF_MONTH)).map { "${it}日" }.toTypedArray())
            dayView.value = date[Calendar.DAY_OF_MONTH] - 1
        }
        todayView?.visibility = if (LocalDate.fromCalendarFields(date) == LocalDate.now()) View.GONE else View.VISIBLE
    }

    private fun onPicked() {
        val year = yearView.value + 1901
        date = if (lunarMode) {
            // Indexes into the new year's month list; if the index lies past its end, for example
            // when leaving a year with a leap month, the last month is used.
            val month = LunarYear.fromYear(year).monthsInYear.let { it.getOrNull(monthView.value) ?: it.last() }
            // The day is capped at the month length, so moving from day 30 to a 29-day month picks
            // day 29.
            DateHolder(year, month.month, minOf(dayView.value + 1, month.dayCount), false).date
        } else {
            // The first day of the picked month is built only to learn that month's length.
            val first = CalendarDate.of(year, monthView.value + 1, 1)
            DateHolder(year, monthView.value + 1, minOf(dayView.value + 1, first.getActualMaximum(Calendar.DAY_OF_MONTH)), true).date
        }
        // Re-derives every wheel so the day counts and month lists follow the new year or month.
        refresh()
    }

    /** 一个日期：公历年月日，或农历年月日（闰月为负） */
    class DateHolder(@JvmField val date: CalendarDate) {
        /**
         * A lunar date is converted to its solar equivalent before being stored; a negative month
         * means a leap month.
         */
        constructor(year: Int, month: Int, day: Int, isGregorian: Boolean) : this(
            if (isGregorian) CalendarDate.of(year, month, day)
            else Lunar.fromYmd(year, month, day).solar.let { CalendarDate.of(it.year, it.month, it.day) }
        )
    }
}
