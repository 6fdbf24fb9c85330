/*
 * Converts a Joda LocalDate into a 6tail Lunar and reads the day's lunar mansion, the month's
 * branch index and the month and day sexagenary indices from it. Each call builds a fresh Lunar
 * and no state is kept.
 */
package calendarapp.common.data.db.repository

import com.nlf.calendar.Lunar
import com.nlf.calendar.util.LunarUtil
import org.joda.time.LocalDate as CalendarDate

/**
 * 公历日期到农历干支、星宿的换算（cn.6tail:lunar），为 CalendarIndexRepository 提供查询键
 */
object LunarConverter {

    /**
     * Branches in order from 子, so the month's branch character maps to its position by indexOf.
     */
    private const val ZHI = "子丑寅卯辰巳午未申酉戌亥"

    /**
     * A null date means today, since a new LocalDate is the current date in the default zone.
     */
    private fun lunarOf(localDate: CalendarDate?): Lunar =
        Lunar.fromDate((localDate ?: CalendarDate()).toDate())

    /** 当日所值星宿，如“角” */
    fun getConstellation(localDate: CalendarDate?): String = lunarOf(localDate).xiu

    /** 所在干支月的地支序号，子为 0，寅为 2 */
    fun getMonthOffset(localDate: CalendarDate?): Int =
        ZHI.indexOf(lunarOf(localDate).monthInGanZhi.substring(1))

    /** 宜忌索引键对：[月干支在六十甲子中的序号, 日干支在六十甲子中的序号] */
    fun getIndexPair(localDate: CalendarDate?): IntArray {
        val lunar = lunarOf(localDate)
        return intArrayOf(
            LunarUtil.getJiaZiIndex(lunar.monthInGanZhi),
            LunarUtil.getJiaZiIndex(lunar.dayInGanZhi)
        )
    }
}
