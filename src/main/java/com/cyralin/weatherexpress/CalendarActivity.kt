/*
 * Routes "/main/CalendarActivity" to this subclass, caching each view it finds by resource id.
 */
package com.cyralin.weatherexpress

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/main/CalendarActivity")
class CalendarActivity : selnoTo.I1u4e281.Iu4e28LLL.iiI.calendar.CalendarActivity() {
    private var viewCache: HashMap<Int, View?>? = null

    override fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return cache.getOrPut(id) { findViewById<View>(id) }
    }

    override fun clearViewCache() {
        // The ?. call skips clearing when no lookup has created the map yet.
        viewCache?.clear()
    }
}
