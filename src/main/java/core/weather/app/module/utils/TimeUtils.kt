/*
 * Week-index and same-day helpers for millisecond timestamps in the default time zone.
 */
package core.weather.app.module.utils

import app.feature.core.util.map.DateFormatter
import java.util.Calendar

/**
 * 日期工具。
 */
object TimeUtils {
    /** time（毫秒）是一周中的第几天：0 为周一 … 6 为周日 */
    fun getWeekIndex(time: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        // Calendar.SUNDAY = 1 … SATURDAY = 7
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7
    }

    /** 两个时间（毫秒）是否在本地时区的同一天 */
    fun isSameDay(time1: Long, time2: Long): Boolean = DateFormatter.isSameDay(time1, time2)
}
