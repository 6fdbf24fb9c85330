/*
 * Builds the watcher count text, which starts at 1000 and rises by one each minute; at 09:30 it is
 * 1570.
 */
package com.cyralin.weatherexpress.weather.ad

import java.util.Calendar

object AdUtils {
    /** 预警广告上的关注人数：随当天时刻增长 */
    fun getPeopleNumStr(): String {
        val now = Calendar.getInstance()
        return "${1000 + now[Calendar.HOUR_OF_DAY] * 60 + now[Calendar.MINUTE]}人正在关注"
    }
}
