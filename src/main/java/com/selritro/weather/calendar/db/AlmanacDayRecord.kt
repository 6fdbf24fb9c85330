/*
 * Data holders for one almanac day and for the twelve double-hours of a day, filled in by the
 * almanac loader.
 */
package com.selritro.weather.calendar.db

/** 一天的吉神宜趋、凶煞宜忌、今日胎神，及节日、节气与其他节日 */
class AlmanacDayRecord(
    var jsyq: String? = null,
    var xsyj: String? = null,
    var jrts: String? = null,
    var festival: String? = null,
    var solarTerm: String? = null,
    var note: String? = null
)

/** 十二时辰（子时为 0）各自的宜（Name）与忌（Text），以空格分隔 */
class MonthRecord(private val yi: List<String>, private val ji: List<String>) {
    /**
     * Each hourN pair reads index N of the two lists, so both lists need at least 12 entries or
     * the getter throws IndexOutOfBoundsException. Index 0 is the Zi hour, the order in which
     * getMonthRecord builds them.
     */
    val hour0Name get() = yi[0]; val hour0Text get() = ji[0]; val hour1Name get() = yi[1]; val hour1Text get() = ji[1]; val hour2Name get() = yi[2]; val hour2Text get() = ji[2]
    val hour3Name get() = yi[3]; val hour3Text get() = ji[3]; val hour4Name get() = yi[4]; val hour4Text get() = ji[4]; val hour5Name get() = yi[5]; val hour5Text get() = ji[5]
    val hour6Name get() = yi[6]; val hour6Text get() = ji[6]; val hour7Name get() = yi[7]; val hour7Text get() = ji[7]; val hour8Name get() = yi[8]; val hour8Text get() = ji[8]
    val hour9Name get() = yi[9]; val hour9Text get() = ji[9]; val hour10Name get() = yi[10]; val hour10Text get() = ji[10]; val hour11Name get() = yi[11]; val hour11Text get() = ji[11]
}
