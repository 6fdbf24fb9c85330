/*
 * Orders WtablesNewBean items by their fct date, parsed with the pattern yyyy-MM-dd; any other
 * element type fails the cast with a ClassCastException.
 */
package com.selritro.weather.weather.fragment

import com.selritro.weather.weather.util.DateUtils
import com.selritro.weather.weather.net.bean.WeatherBean

class WtablesDateComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T) = compareValues(
            DateUtils.instance.parse((o1 as WeatherBean.WtablesNewBean).fct, "yyyy-MM-dd"),
            DateUtils.instance.parse((o2 as WeatherBean.WtablesNewBean).fct, "yyyy-MM-dd")
    )
}
