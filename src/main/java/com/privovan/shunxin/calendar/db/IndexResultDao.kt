/*
 * Reads both keys as decimal indices into LunarUtil.JIA_ZI. It returns one IndexResult whose suit
 * and avoid come from getDayYi and getDayJi, joined with spaces.
 */
package com.privovan.shunxin.calendar.db

import calendarapp.common.data.db.entity.IndexResult
import com.nlf.calendar.util.LunarUtil

/**
 * 按索引键对（月干支序号、日干支序号）查询当日宜忌
 */
class IndexResultDao {

    fun queryIndexResults(firstKey: String, secondKey: String): List<IndexResult> {
        val month = firstKey.toIntOrNull() ?: return emptyList()
        val day = secondKey.toIntOrNull() ?: return emptyList()
        // Keys that are not numbers, or that parse but fall outside JIA_ZI such as "-1", give an
        // empty list instead of an index error.
        if (month !in LunarUtil.JIA_ZI.indices || day !in LunarUtil.JIA_ZI.indices) {
            return emptyList()
        }
        val monthGanZhi = LunarUtil.JIA_ZI[month]
        val dayGanZhi = LunarUtil.JIA_ZI[day]
        return listOf(
            IndexResult(
                suit = LunarUtil.getDayYi(monthGanZhi, dayGanZhi).joinToString(" "),
                avoid = LunarUtil.getDayJi(monthGanZhi, dayGanZhi).joinToString(" ")
            )
        )
    }
}
