/*
 * A GregorianCalendar set to a given date, with helpers that print it as an unpadded Gregorian
 * string or as a Chinese lunar date.
 */
package com.selritro.weather.calendar.wegdit.data

import com.nlf.calendar.Solar
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/** 底部日期选择的日期：公历，可写成公历或农历文字 */
class CalendarDate(date: Date = Date()) : GregorianCalendar() {
    init {
        setTime(date)
    }

    /**
     * Calendar months are 0-based, so month index 2 prints as 3; no part is zero-padded.
     */
    fun getSimpleGregorianDateString() = "${get(YEAR)}-${get(MONTH) + 1}-${get(DAY_OF_MONTH)}"

    fun getChineseDateString() = Solar.fromCalendar(this).lunar.let { "${it.yearInChinese}年${it.monthInChinese}月${it.dayInChinese}" }

    companion object {
        /**
         * Takes a 1-based month and converts it to Calendar's 0-based month.
         */
        fun of(year: Int, month: Int, day: Int) = CalendarDate(GregorianCalendar(year, month - 1, day).time)
    }
}
