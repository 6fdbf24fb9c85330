package app.calendar.model

/**
 * 选中日期的历法信息：日期（yyyy-MM-dd）、当天交节的节气（不交节为空）和农历
 */
class CalendarData(
    var date: String? = null,
    var solarTerm: String? = null,
    var lunarInfo: LunarInfo? = null
)
