/*
 * Calendar list row tagged by itemType, with optional cps, AD and position.
 */
package com.selritro.weather.calendar.data.bean

import com.selritro.weather.weather.net.bean.ControlBean

class CalendarDataBean(var itemType: Int) {
    var cps : List<ControlBean.CPS>? = null
    var AD : String? = null
    var position : Int = 0
}
