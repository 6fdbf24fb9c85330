/*
 * Orders WtablesNewBean items by their fct field, parsed as a yyyy-MM-dd date. Elements of any
 * other type fail the cast with a ClassCastException.
 */
package com.cyralin.weatherexpress.weather.fragment

import com.cyralin.weatherexpress.weather.net.bean.WeatherBean
import com.cyralin.weatherexpress.weather.utils.DateFormatter

class WtablesDateComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues(
            DateFormatter.parseDate((a as WeatherBean.WtablesNewBean).fct, "yyyy-MM-dd"),
            DateFormatter.parseDate((b as WeatherBean.WtablesNewBean).fct, "yyyy-MM-dd")
        )
    }
}
