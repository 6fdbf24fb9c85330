/*
 * Opens the high-alert screen at the warning the page's warns view is currently showing, then
 * blocks further clicks on the clicked view for interval milliseconds.
 */
package com.cyralin.weatherexpress.weather.fragment

import android.content.Intent
import android.view.View

import com.bytedance.applog.c.a_2
import com.cyralin.baselibrary.utils.AppContext
import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.weather.activity.HighAlertActivity
import com.cyralin.weatherexpress.weather.widget.HighAlertView

class HighAlertClickListener(
    private val thisSetSingleClickListener: View,
    private val interval: Long,
    private val fragment: WeatherPageFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        a_2.onClick(view)
        // Clickability comes back only in the delayed post, so a double tap cannot start the
        // activity twice.
        view?.isClickable = false
        val context = AppContext.getContext()
        val mHIntent = Intent(AppContext.getContext(), HighAlertActivity::class.java)

        // The activity is started from the application context rather than an activity, which
        // requires FLAG_ACTIVITY_NEW_TASK.
        mHIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        mHIntent.putExtra(
            "index",
            fragment.requireView().findViewById<HighAlertView>(R.id.warns).getCurrentIndex()
        )
        context.startActivity(mHIntent)
        view?.postDelayed({
            view.isClickable = true
        }, interval)
    }
}
