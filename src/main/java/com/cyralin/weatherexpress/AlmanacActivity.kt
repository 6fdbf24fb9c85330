/*
 * Routes "/main/AlmanacActivity" to this subclass and memoizes findViewById results per id.
 */
package com.cyralin.weatherexpress

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/main/AlmanacActivity")
class AlmanacActivity : selnoTo.I1u4e281.Iu4e28LLL.iiI.calendar.AlmanacActivity() {
    private var viewCache: HashMap<Int, View?>? = null

    override fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        // Example: the first call with an id runs findViewById and stores the view, and a second
        // call with that id returns it from the map.
        return cache.getOrPut(id) { findViewById<View>(id) }
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }
}
