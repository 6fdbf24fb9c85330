package app.calendar.model

/**
 * 农历月、日的中文写法，如“冬月”“初七”
 */
class LunarInfo(
    var lunarMonth: String? = null,
    var lunarDay: String? = null
)
