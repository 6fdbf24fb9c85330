/*
 * Computes almanac facts for a date with the lunar library. It reads a day's suit and avoid lists
 * either from that library or from the index repository, and the day's gods from the advices
 * table. AlmanacDataLoader answers day-level queries and searches a date range for days whose list
 * contains an action. AlmanacUtil turns dates into Lunar objects and pulls out single fields, such
 * as the clash, the day god, the nayin, the Pengzu taboos, the lunar mansion and per-double-hour
 * values. Several functions are aliases that return another function's result unchanged.
 */
package com.selritro.weather.calendar.util

import calendarapp.common.data.db.repository.CalendarIndexRepository
import com.nlf.calendar.Lunar
import com.nlf.calendar.Solar
import com.nlf.calendar.util.LunarUtil
import com.privovan.shunxin.calendar.db.CalendarDatabase
import com.selritro.weather.calendar.db.AlmanacDayRecord
import com.selritro.weather.calendar.db.MonthRecord
import com.selritro.weather.calendar.db.YiJiInfo
import org.joda.time.LocalDate
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

/** 黄历数据（cn.6tail:lunar；宜忌、吉神凶煞与胎神取自程序的 CalendarDatabase） */
object AlmanacDataLoader {
    val instance get() = this

    fun queryAlmanac(date: LocalDate): YiJiInfo {
        // Computed by the library from the solar date alone; the lists are joined with spaces, the
        // same separator loadDates splits on.
        val lunar = Solar.fromYmd(date.year, date.monthOfYear, date.dayOfMonth).lunar
        return YiJiInfo(lunar.dayYi.joinToString(" "), lunar.dayJi.joinToString(" "))
    }

    /**
     * Reads the repository instead of the library; a missing suit or avoid text becomes an empty
     * string.
     */
    suspend fun loadYiJi(date: LocalDate): YiJiInfo =
        CalendarIndexRepository.queryIndexForDate(date).let { YiJiInfo(it.suit.orEmpty(), it.avoid.orEmpty()) }

    suspend fun getYiJiInfo(date: LocalDate) = loadYiJi(date)

    /** 一天的吉神宜趋、凶煞宜忌、胎神与节日、节气 */
    fun getAlmanacFromCache(date: LocalDate): AlmanacDayRecord {
        val lunar = AlmanacUtil.lunar(date)
        // A leap lunar month is negative, so abs makes it share the key of its ordinary month. The
        // row is matched by month number and day stem-branch, and when no row matches, the three
        // god fields stay null.
        val advices = CalendarDatabase.advicesDao().queryAdvices(abs(lunar.month).toString(), lunar.dayInGanZhi).firstOrNull()
        // Festivals are joined with solar ones first and lunar ones after.
        return AlmanacDayRecord(advices?.favonian, advices?.terrible, advices?.fetus,
            (lunar.solar.festivals + lunar.festivals).joinToString(" "), lunar.jieQi, lunar.otherFestivals.joinToString(" "))
    }

    fun getDayRecord(date: LocalDate): AlmanacDayRecord? = getAlmanacFromCache(date)

    /** 日干支为 key 的十二时辰宜忌 */
    fun getMonthRecord(dayGanZhi: String): MonthRecord {
        // LunarUtil.GAN starts with an unused slot, so subtracting 1 gives a stem index from 0 to
        // 9.
        val gan = LunarUtil.GAN.indexOf(dayGanZhi.take(1)) - 1
        // The Zi hour's stem depends on the day stem: its index is (gan mod 5) × 2, and each later
        // hour adds 1, wrapping at 10. For example, a day with stem index 0 starts with GAN[1] +
        // ZHI[1], and one with stem index 1 starts with GAN[3].
        val times = (0..11).map { LunarUtil.GAN[(gan % 5 * 2 + it) % 10 + 1] + LunarUtil.ZHI[it + 1] }
        return MonthRecord(times.map { LunarUtil.getTimeYi(dayGanZhi, it).joinToString(" ") },
            times.map { LunarUtil.getTimeJi(dayGanZhi, it).joinToString(" ") })
    }

    fun queryDayInfo(name: String) = AlmanacTerm(name)

    fun loadDayInfo(name: String) = AlmanacTerm(name)

    /** from 到 to（含）之间宜（yi）或忌 action 的日子，weekendOnly 时只取周六、周日 */
    suspend fun loadDates(from: Calendar, to: Calendar, yi: Boolean, weekendOnly: Boolean, action: String): List<LuckyDate> {
        val result = ArrayList<LuckyDate>()
        // Walks day by day and includes both ends; if from is after to, the result is empty.
        var day = LocalDate.fromCalendarFields(from)
        val end = LocalDate.fromCalendarFields(to)
        while (!day.isAfter(end)) {
            // Joda's dayOfWeek runs from Monday = 1 to Sunday = 7, so 6 and above means Saturday
            // or Sunday.
            if (!weekendOnly || day.dayOfWeek >= 6) {
                // Makes one repository query per day in the range, so a long range means many
                // suspend calls.
                val index = CalendarIndexRepository.queryIndexForDate(day)
                // Matches whole space-separated entries, so the action must equal an entry
                // exactly; a substring of an entry does not count.
                if ((if (yi) index.suit else index.avoid).orEmpty().split(" ").contains(action)) result.add(LuckyDate(day.toString()))
            }
            day = day.plusDays(1)
        }
        return result
    }
}

/** 宜忌事项；冲煞一项的说明为当日冲煞 */
class AlmanacTerm(val name: String, var description: String = "") {
    /**
     * Alias of description, which starts empty and changes only through updateShenSha.
     */
    val dateDesc get() = description

    fun updateShenSha(chongSha: String) {
        description = chongSha
    }
}

class LuckyDate(val localDate: String)

object AlmanacNames {
    /**
     * Drops the unused first slot of ZHI, leaving the twelve branches in order from Zi.
     */
    val labelPrefixes = LunarUtil.ZHI.drop(1)
}

object AlmanacUtil {
    val instance get() = this
    private val hourDescs = arrayOf("夜半", "鸡鸣", "平旦", "日出", "食时", "隅中", "日中", "日昳", "晡时", "日入", "黄昏", "人定")

    fun toCalendar(date: Date): Calendar = Calendar.getInstance().apply { time = date }

    /**
     * Day-level lookups ignore the time of day; values that depend on the hour use the private
     * overload below.
     */
    fun lunar(date: LocalDate): Lunar = Solar.fromYmd(date.year, date.monthOfYear, date.dayOfMonth).lunar

    /**
     * Calendar months start at 0, hence the +1 before building the solar date.
     */
    private fun lunar(date: Date, hour: Int): Lunar =
        toCalendar(date).let { Solar.fromYmdHms(it[Calendar.YEAR], it[Calendar.MONTH] + 1, it[Calendar.DAY_OF_MONTH], hour, 0, 0).lunar }

    /**
     * Puts a space between the clash part and the sha part; lunarText returns the same text with
     * the space removed.
     */
    fun getChongSha(date: LocalDate) = lunar(date).let { "冲${it.dayChongDesc} 煞${it.daySha}" }
    fun checkShenChongSha(date: LocalDate) = getChongSha(date)
    fun lunarText(date: LocalDate) = getChongSha(date).replace(" ", "")
    /**
     * Concatenates the day god's name and its luck type.
     */
    fun getZhiShen(date: LocalDate) = lunar(date).let { it.dayTianShen + it.dayTianShenType }
    fun zhiShen(date: LocalDate) = getZhiShen(date)
    fun getWuXing(date: LocalDate): String = lunar(date).dayNaYin
    fun getPengZu(date: LocalDate) = lunar(date).let { it.pengZuGan + " " + it.pengZuZhi }
    fun getTwelveShen(date: LocalDate): String = lunar(date).zhiXing
    fun shen12(date: LocalDate) = getTwelveShen(date)
    fun getStar28(date: LocalDate) = lunar(date).let { it.xiu + it.zheng + it.animal }
    /**
     * Hour index i maps to clock hour 2i, so 0 is 00:00 in the Zi hour and 11 is 22:00 in the Hai
     * hour; each entry is that hour's god luck.
     */
    fun getHourLuckList(date: LocalDate) = (0..11).map { lunar(date.toDate(), it * 2).time.tianShenLuck }
    fun getStemBranchLabels(date: LocalDate) = getHourLuckList(date)

    /** date 为今天时当前时辰的序号（子时为 0），否则 -1 */
    fun getHourIndex(date: LocalDate) = if (date == LocalDate.now()) getHourIndex(Calendar.getInstance()[Calendar.HOUR_OF_DAY]) else -1
    /**
     * Double-hours begin on odd clock hours: 0 and 23 give 0, 1 and 2 give 1, and 13 gives 7. The
     * modulo folds 23 ((23+1)/2 = 12) back to 0.
     */
    fun getHourIndex(hour: Int) = (hour + 1) / 2 % 12
    fun getCurrentTimeIndex(date: LocalDate) = getHourIndex(date)
    /**
     * Adds 1 because ZHI starts with an unused slot.
     */
    fun getChen(hour: Int): String = LunarUtil.ZHI[getHourIndex(hour) + 1]
    /**
     * Turns the branch name back into a 0-based hour index by undoing ZHI's offset.
     */
    fun getHourText(date: Date, chen: String) = getHourName(date, LunarUtil.ZHI.indexOf(chen) - 1)
    /**
     * Index × 2 picks a clock hour inside that double-hour, as in getHourLuckList.
     */
    fun getHourName(date: Date, index: Int): String = lunar(date, index * 2).timeInGanZhi
    fun getHourStemIndex(date: Date, index: Int) = lunar(date, index * 2).timeGanIndex
    fun getHourDesc(index: Int) = LunarUtil.ZHI[index + 1] + "时 " + hourDescs[index]

    /** 当天的节日（公历、农历） */
    fun getHsText(date: Date) = lunar(date, 12).let { (it.solar.festivals + it.festivals).joinToString(" ") }

    fun getYearGanZhi(date: LocalDate): String = lunar(date).yearInGanZhi
    fun getMonthGanZhi(date: LocalDate): String = lunar(date).monthInGanZhi
    fun getDayGanZhi(date: LocalDate): String = lunar(date).dayInGanZhi
    /**
     * Returns the day stem-branch, which is the key getMonthRecord takes.
     */
    fun getMonthKey(date: LocalDate) = getDayGanZhi(date)
    fun getLunarMonthName(date: LocalDate) = lunar(date).monthInChinese + "月"
    fun getLunarDayName(date: LocalDate): String = lunar(date).dayInChinese
    fun getZodiac(date: LocalDate): String = lunar(date).yearShengXiao
}
