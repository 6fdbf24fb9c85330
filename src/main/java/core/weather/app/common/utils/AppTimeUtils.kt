package core.weather.app.common.utils

import core.weather.app.module.utils.TimeUtils
import java.util.Date

/**
 * 时间段判断用的时间工具。
 */
object AppTimeUtils {
    /** 今天是一周中的第几天："0" 为周一 … "6" 为周日（与 TimeUtils.getWeekIndex 相同） */
    fun getCurrentWeek(): String = TimeUtils.getWeekIndex(System.currentTimeMillis()).toString()

    /**
     * now 是否在 [start, end] 之间（含两端）。end 早于 start 时视为跨午夜的时间段。
     */
    fun isEffectiveDate(now: Date, start: Date, end: Date): Boolean {
        if (now.time == start.time || now.time == end.time) return true
        return if (!end.before(start)) {
            now.after(start) && now.before(end)
        } else {
            now.after(start) || now.before(end)
        }
    }
}
