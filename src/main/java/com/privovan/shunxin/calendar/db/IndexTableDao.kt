/*
 * Returns one row holding the date as given and the two numbers from LunarConverter.getIndexPair
 * as decimal strings. Date text that is not well formed makes LocalDate.parse throw rather than
 * yield an empty list.
 */
package com.privovan.shunxin.calendar.db

import calendarapp.common.data.db.entity.CalendarIndexTable
import calendarapp.common.data.db.repository.LunarConverter
import org.joda.time.LocalDate

/**
 * 按日期（yyyy-MM-dd）查询宜忌索引键对
 */
class IndexTableDao {

    fun queryByDate(date: String): List<CalendarIndexTable> {
        val pair = LunarConverter.getIndexPair(LocalDate.parse(date))
        val row = CalendarIndexTable()
        row.date = date
        row.firstKey = pair[0].toString()
        row.secondKey = pair[1].toString()
        return listOf(row)
    }
}
