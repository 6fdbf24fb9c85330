/*
 * Builds at most one Advices row from LunarUtil. code must parse to a month from 1 to 12 and dayGz
 * must have a non-negative LunarUtil.getJiaZiIndex; otherwise the list is empty, so a code of "13"
 * gives nothing. Deity lists are joined with single spaces.
 */
package com.privovan.shunxin.calendar.db

import com.nlf.calendar.util.LunarUtil

/**
 * 按农历月（1-12）与日干支查询胎神、吉神宜趋、凶神宜忌
 */
class AdvicesDao {

    fun queryAdvices(code: String, dayGz: String): List<Advices> {
        val month = code.toIntOrNull() ?: return emptyList()
        val dayIndex = LunarUtil.getJiaZiIndex(dayGz)
        if (month !in 1..12 || dayIndex < 0) return emptyList()
        return listOf(
            Advices(
                code = code,
                dayGz = dayGz,
                fetus = LunarUtil.POSITION_TAI_DAY[dayIndex],
                favonian = LunarUtil.getDayJiShen(month, dayGz).joinToString(" "),
                terrible = LunarUtil.getDayXiongSha(month, dayGz).joinToString(" ")
            )
        )
    }
}
