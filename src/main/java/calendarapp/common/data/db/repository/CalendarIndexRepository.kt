/*
 * Resolves calendar dates to index records held in CalendarDatabase. queryIndexForDate chooses a
 * lookup by year: it either builds a key pair from LunarConverter or finds an index-table row by
 * date string, and both paths end in queryFirstIndex, which returns the first matching
 * IndexResult. queryLunarMonthIndex separately turns a date into a month number and constellation
 * and returns the first matching DateEntry. Empty results and exceptions become an empty
 * IndexResult or null rather than propagating.
 */
package calendarapp.common.data.db.repository

import org.joda.time.LocalDate as CalendarDate

import android.text.TextUtils

import com.privovan.shunxin.calendar.db.CalendarDatabase

import calendarapp.common.data.db.entity.CalendarIndexTable
import calendarapp.common.data.db.entity.DateEntry
import calendarapp.common.data.db.entity.IndexResult

import java.text.SimpleDateFormat

/**
 * 索引查询 + 月索引查询 —— 封装数据库查询细节
 */
object CalendarIndexRepository {

    /**
     * 根据一条 CalendarIndexTable 查询并返回 IndexResult，键为空、无结果或出错时返回空的 IndexResult
     */
    suspend fun queryFirstIndex(calendarIndexTable: CalendarIndexTable): IndexResult {
        // A null or empty key returns early without touching the database, which the non-null
        // assertions on the query rely on.
        return if (TextUtils.isEmpty(calendarIndexTable.getFirstKey()) || TextUtils.isEmpty(calendarIndexTable.getSecondKey())) {
            IndexResult()
        } else {
            try {
                val indexes = CalendarDatabase.Companion.indexResultDao().queryIndexResults(calendarIndexTable.getFirstKey()!!, calendarIndexTable.getSecondKey()!!)
                if (indexes != null && indexes.isNotEmpty()) {
                    indexes[0]
                } else {
                    IndexResult()
                }
            } catch (e: Exception) {
                IndexResult()
            }
        }
    }

    /**
     * 按月份索引查询首条 DateEntry，无结果或出错时返回 null
     */
    suspend fun queryLunarMonthIndex(localDate: CalendarDate?): DateEntry? {
        return try {
            val constellation = LunarConverter.getConstellation(localDate)
            val monthOffset = LunarConverter.getMonthOffset(localDate)
            // Shifts the offset by 10 and wraps it into 1..12 for non-negative offsets, e.g.
            // offset 0 gives 11 and offset 2 gives 12 % 12 = 0, so month 1.
            val shifted = monthOffset + 10
            val monthIndex = 1 + (shifted % 12)
            CalendarDatabase.Companion.dateEntryDao()
                .queryDateEntries(monthIndex.toString(), constellation)
                .let { entries -> if (entries != null && entries.isNotEmpty()) entries[0] else null }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 2010–2049 年之外按换算出的索引对查询，其余按日期字符串查询索引表
     */
    suspend fun queryIndexForDate(localDate: CalendarDate?): IndexResult {
        var date = localDate
        // A null date falls back to today's date.
        if (date == null) {
            date = CalendarDate()
        }
        return try {
            val year = date.getYear()
            // Years 2010 through 2049 inclusive use the date-keyed table; any other year gets its
            // keys computed by LunarConverter.
            if (year < 2010 || year > 2049) {
                val indexPair = LunarConverter.getIndexPair(localDate)
                val calendarIndexTable = CalendarIndexTable()
                calendarIndexTable.setFirstKey(indexPair[0].toString())
                calendarIndexTable.setSecondKey(indexPair[1].toString())
                queryFirstIndex(calendarIndexTable)
            } else {
                // The date is formatted like 2020-03-05, and the first matching row is resolved
                // through a second query.
                val indexes = CalendarDatabase.Companion.indexTableDao().queryByDate(SimpleDateFormat("yyyy-MM-dd").format(date.toDate()))
                if (indexes == null || indexes.isEmpty()) {
                    IndexResult()
                } else {
                    queryFirstIndex(indexes[0])
                }
            }
        } catch (e: Exception) {
            // Any exception, including one from LunarConverter, yields an empty IndexResult.
            IndexResult()
        }
    }
}
