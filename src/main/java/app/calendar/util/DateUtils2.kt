/*
 * Formats Joda local dates as yyyy-MM-dd keys and derives lunar-calendar data from a key or a date
 * through the lunar library's Lunar.fromDate. getSolarTerm treats a null date as today; isToday
 * compares with today's date in the default time zone.
 */
package app.calendar.util

import app.calendar.model.CalendarData
import app.calendar.model.LunarInfo
import com.nlf.calendar.Lunar
import org.joda.time.LocalDate as CalendarDate

/**
 * 日历日期的格式化与农历换算（cn.6tail:lunar）
 */
object DateUtils2 {

    /** 日期键，如 2024-03-05 */
    fun formatCalendarDate(date: CalendarDate): String = date.toString("yyyy-MM-dd")

    /** 由日期键算出当天的节气与农历月日 */
    fun getCalendarData(dateKey: String): CalendarData {
        // The key must parse as an ISO date, so a malformed key throws. The date is taken at the
        // start of that day, "月" is appended to the lunar month, and the lunar day is used as
        // returned.
        val lunar = Lunar.fromDate(CalendarDate.parse(dateKey).toDate())
        return CalendarData(
            date = dateKey,
            solarTerm = lunar.jieQi,
            lunarInfo = LunarInfo(lunar.monthInChinese + "月", lunar.dayInChinese)
        )
    }

    /** 是否为今天；null 不是 */
    fun isToday(date: CalendarDate?): Boolean = date != null && date == CalendarDate()

    /** 当天交节的节气名，不是交节日时为空串；null 按今天 */
    fun getSolarTerm(date: CalendarDate?): String =
        Lunar.fromDate((date ?: CalendarDate()).toDate()).jieQi
}
