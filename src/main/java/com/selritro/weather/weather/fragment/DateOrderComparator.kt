/*
 * Sorts forecast rows into ascending date order by parsing each row's fct field as yyyy-MM-dd.
 */
package com.selritro.weather.weather.fragment

import com.selritro.weather.weather.util.DateUtils
import com.selritro.weather.weather.net.bean.WeatherBean
import java.util.Comparator
import kotlin.comparisons.compareValues

class DateOrderComparator<T>: Comparator<T> {
    /**
     * Both arguments are cast, so any element that is not a WtablesNewBean throws.
     */
    override fun compare(o1: T, o2: T) = compareValues(
        DateUtils.parse((o1 as WeatherBean.WtablesNewBean).fct,"yyyy-MM-dd"),
        DateUtils.parse((o2 as WeatherBean.WtablesNewBean).fct,"yyyy-MM-dd")
    )
}
