/*
 * An unknown constellation gives an empty list. Otherwise one DateEntry carries the month string,
 * which is never parsed or range-checked, with that name's XIU_LUCK and XIU_SONG entries.
 */
package com.privovan.shunxin.calendar.db

import calendarapp.common.data.db.entity.DateEntry
import com.nlf.calendar.util.LunarUtil

/**
 * 按月份（寅月为 1）与星宿查询星宿吉凶与歌诀；星宿吉凶不随月份变化，月份只记入结果
 */
class DateEntryDao {

    fun queryDateEntries(month: String, constellation: String): List<DateEntry> {
        val luck = LunarUtil.XIU_LUCK[constellation] ?: return emptyList()
        return listOf(DateEntry(month, constellation, luck, LunarUtil.XIU_SONG[constellation]))
    }
}
