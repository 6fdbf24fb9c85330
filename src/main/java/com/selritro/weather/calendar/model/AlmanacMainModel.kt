/*
 * Gives the UI a suspend call that returns the almanac record for a date, taken from
 * AlmanacDataLoader's cache lookup.
 */
package com.selritro.weather.calendar.model

import com.melrivik.baselibrary.base.BaseViewModel
import com.selritro.weather.calendar.db.AlmanacDayRecord
import com.selritro.weather.calendar.util.AlmanacDataLoader
import org.joda.time.LocalDate

class AlmanacMainModel : BaseViewModel() {

    suspend fun loadAlmanac(date: LocalDate): AlmanacDayRecord {
        return AlmanacDataLoader.getAlmanacFromCache(date)
    }

}
