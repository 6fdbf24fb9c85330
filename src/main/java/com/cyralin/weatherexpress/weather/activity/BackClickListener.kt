/*
 * Handles a back tap by making the tapped view unclickable, finishing the activity, then restoring
 * clickability after the given interval via EnableClickRunnable.
 */
package com.cyralin.weatherexpress.weather.activity

import android.view.View

class BackClickListener internal constructor(
    private val setSingleClickListener:View,
    private val interval: Long,
    private val activity: CityListManageActivity
): View.OnClickListener {
    override fun onClick(v: View) {
        v.setClickable(false)
        setSingleClickListener.run {
            activity.finish()
            v.postDelayed(EnableClickRunnable(v), interval)
        }
    }
}
