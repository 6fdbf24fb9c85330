/*
 * Bundles a lunar date string, a weekday, a date string and a YiJiInfo. The constructor takes them
 * as non-null, but the stored properties are nullable.
 */
package com.selritro.weather.weather.net.bean

import com.selritro.weather.calendar.db.YiJiInfo

class WeatherCalendar(lunarString: String, dayOfWeek: String, yiji: YiJiInfo, dateString: String) {
    var lunarString: String? = lunarString
    var dateString: String? = dateString
    var yiji: YiJiInfo? = yiji
    var dayOfWeek: String? = dayOfWeek
}
