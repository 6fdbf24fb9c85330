/*
 * Disables the tapped view, finishes the city-select activity, then re-enables the view after
 * delay milliseconds.
 */
package app.main.weather.core.activity

import android.view.View

class CitySelectClickListener(
    private val clickedView: View, private val delay: Long,
    private val activity: CitySelectActivity
) : View.OnClickListener {

    override fun onClick(it: View) {
        it.isClickable = false
        activity.finish()
        it.postDelayed({ it.isClickable = true }, delay)
    }
}
