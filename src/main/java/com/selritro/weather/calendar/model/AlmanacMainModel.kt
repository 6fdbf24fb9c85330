package com.selritro.weather.calendar.model

import com.melrivik.baselibrary.base.BaseViewModel
import com.selritro.weather.calendar.db.AlmanacDayRecord
import com.selritro.weather.calendar.util.AlmanacDataLoader
import org.joda.time.LocalDate as m

class AlmanacMainModel : BaseViewModel() {

    /**
     * Suspends until the cached record for the given day is loaded.
     */
    suspend fun loadAlmanac(date: m): AlmanacDayRecord {
        return AlmanacDataLoader.getAlmanacFromCache(date)
    }

}
