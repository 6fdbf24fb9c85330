/*
 * Gives screens a suspend call that passes the requested day straight to AlmanacRepository.
 */
package com.selritro.weatherexpress.calendar.model

import com.cyralin.baselibrary.base.BaseViewModel
import com.selritro.weatherexpress.calendar.repository.AlmanacRepository
import com.selritro.weatherexpress.calendar.db.AlmanacDailyNotes
import org.a.a.m

class AlmanacMainModel : BaseViewModel(){

    /**
     * 取得黄历
     */
    suspend fun  loadAlmanac(day: m) : AlmanacDailyNotes?{
       // Holds no state or caching of its own.
       return AlmanacRepository.loadAlmanac(day)
    }
}
