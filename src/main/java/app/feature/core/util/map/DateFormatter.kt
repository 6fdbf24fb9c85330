/*
 * Date parsing, formatting and day comparison in the default time zone and locale. Parsing
 * failures are reported as 0 millis, and the formatting and weekday helpers turn 0 into empty
 * text. Weekday names come from Calendar.DAY_OF_WEEK minus one, because Sunday is 1 there.
 */
package app.feature.core.util.map

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 日期的解析与比较（本地时区）。
 */
object DateFormatter {
    /** 按 pattern 解析 text，得到毫秒；无法解析时为 0 */
    fun parseToMillis(text: String?, pattern: String): Long {
        // Null or empty text returns 0 without creating a formatter.
        if (text.isNullOrEmpty()) return 0L
        return try {
            // A new SimpleDateFormat per call, so the object shares no formatter between threads.
            SimpleDateFormat(pattern, Locale.getDefault()).parse(text)?.time ?: 0L
        } catch (e: Exception) {
            0L
        }
    }

    /** 两个时间之间相隔的自然日数（不分先后） */
    fun daysBetween(time1: Long, time2: Long): Int {
        // Both times are truncated to local midnight first, so only calendar days count; 23:59 and
        // 00:01 the next day give 1.
        val day1 = startOfDay(time1)
        val day2 = startOfDay(time2)
        // 夏令时会让相邻两天相差 23 或 25 小时，所以四舍五入到整天
        return Math.round(Math.abs(day1 - day2) / (24.0 * 60 * 60 * 1000)).toInt()
    }

    fun parseDate(text: String?, pattern: String): java.util.Date = java.util.Date(parseToMillis(text, pattern))
    fun formatDate(date: java.util.Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    /**
     * Empty result when the text cannot be parsed in fromPattern.
     */
    fun formatDate(text: String?, fromPattern: String, toPattern: String): String = parseToMillis(text, fromPattern).let { if (it == 0L) "" else formatDate(java.util.Date(it), toPattern) }
    fun formatDate(millis: Long, pattern: String): String = formatDate(java.util.Date(millis), pattern)
    fun formatTime(millis: Long): String = formatDate(millis, "HH:mm")
    /**
     * Gives Java callers an instance-style handle to this object.
     */
    val instance: DateFormatter get() = this
    /**
     * Today gives "今天"; other days give the weekday name, for example DAY_OF_WEEK 7 (Saturday)
     * gives index 6, "周六".
     */
    fun getWeekName(date: java.util.Date): String = if (isSameDay(date.time, System.currentTimeMillis())) "今天" else arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")[Calendar.getInstance().apply { time = date }.get(Calendar.DAY_OF_WEEK) - 1]
    /** 星期几（"周日"…"周六"），不把今天写成"今天" */
    fun getWeekDay(date: java.util.Date): String = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")[Calendar.getInstance().apply { time = date }.get(Calendar.DAY_OF_WEEK) - 1]
    /** daysBetween 的另一个名字 */
    fun diffDays(time1: Long, time2: Long): Int = daysBetween(time1, time2)

    /** 两个时间是否在同一天 */
    fun isSameDay(time1: Long, time2: Long): Boolean {
        // Compares year and day of year, so the same date in different years is not the same day.
        val c1 = Calendar.getInstance().apply { timeInMillis = time1 }
        val c2 = Calendar.getInstance().apply { timeInMillis = time2 }
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
                c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)
    }

    /** 日期文字对应的星期，如 "2021-11-17" 为 "周三"；无法解析时为空 */
    fun getWeekText(text: String?, pattern: String = "yyyy-MM-dd"): String {
        val millis = parseToMillis(text, pattern)
        if (millis == 0L) return ""
        val calendar = Calendar.getInstance().apply { timeInMillis = millis }
        // Sunday (1) gives index 0, "周日"; Saturday (7) gives index 6, "周六".
        return arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }

    private fun startOfDay(time: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        // Clears every field below the day to get the local midnight of that date.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }
}
