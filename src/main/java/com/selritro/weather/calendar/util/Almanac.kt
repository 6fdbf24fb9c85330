package com.selritro.weather.calendar.util

import com.nlf.calendar.Solar
import com.selritro.weather.calendar.db.YiJiInfo
import org.joda.time.LocalDate
import java.util.Calendar
import java.util.Date

/** 黄历数据（cn.6tail:lunar） */
object AlmanacDataLoader {
    val instance get() = this

    fun queryAlmanac(date: LocalDate): YiJiInfo {
        val lunar = Solar.fromYmd(date.year, date.monthOfYear, date.dayOfMonth).lunar
        return YiJiInfo(lunar.dayYi.joinToString(" "), lunar.dayJi.joinToString(" "))
    }
}

object AlmanacUtil {
    val instance get() = this

    fun toCalendar(date: Date): Calendar = Calendar.getInstance().apply { time = date }
}
