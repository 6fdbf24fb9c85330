package core.calendar.model

/** 日历格子的一天（公历年、月、日） */
data class CalendarDate(val year: Int, val month: Int, val day: Int)
