package com.cyralin.weatherexpress

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/main/CalendarActivity")
class CalendarActivity : app.module.feature.almanac.calendar.CalendarActivity() {
    private var viewCache: HashMap<Int, View?>? = null

    override fun findCachedViewById(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return cache.getOrPut(id) { findViewById<View>(id) }
    }

    override fun clearViewCache() {
        // This empties the map but keeps it allocated, and the next lookups refill it id by id.
        viewCache?.clear()
    }
}
