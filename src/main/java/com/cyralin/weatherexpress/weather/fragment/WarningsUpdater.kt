/*
 * Fills the page's warns view with at most four warnings from the given bean and hides the view
 * when there are none. The first warning goes into tv2, coloured by its level. With two or more,
 * the second goes into tv1 and the view starts switching between them; with exactly one, the
 * ll_left frame is hidden.
 */
package com.cyralin.weatherexpress.weather.fragment

import android.widget.FrameLayout
import android.widget.TextView

import com.cyralin.baselibrary.ext.listToMutableList
import com.cyralin.baselibrary.ext.visibleIf
import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.weather.net.bean.WeatherBean
import com.cyralin.weatherexpress.weather.utils.CityListRepository
import com.cyralin.weatherexpress.weather.widget.HighAlertView

internal class WarningsUpdater(
    private val fragment: WeatherPageFragment,
    private val bean: WeatherBean?
) : (() -> Unit) {
    override fun invoke() {
        if (fragment.requireView().findViewById<HighAlertView>(R.id.warns) != null) {
            val warnList = (bean ?: WeatherBean::class.java.newInstance()).warns
            var mWarns = warnList.listToMutableList()
            // Only the first four are kept, so a list of 6 warnings is cut to indices 0 to 3.
            if (mWarns.size > 4) mWarns = mWarns.subList(0, 4)
            fragment.requireView().findViewById<HighAlertView>(R.id.warns)?.apply {
                // Visibility is set first, so an empty list leaves the view hidden and its old
                // text untouched.
                visibleIf(mWarns.isNotEmpty())
            }
            if (mWarns.isNotEmpty()) {
                fragment.requireView().findViewById<HighAlertView>(R.id.warns)?.apply {
                    if (mWarns.isNotEmpty()) {
                        // The view's own list is cleared and refilled, so it holds exactly the
                        // warnings passed in, with no leftovers from a previous city.
                        this.warns.clear()
                        this.warns.addAll(mWarns)
                        this.findViewById<TextView>(R.id.tv2).text =
                            this.formatWarnText(0, true)
                        this.findViewById<TextView>(R.id.tv2).setTextColor(
                            CityListRepository.levelColor(this.warns.getOrElse(0) { WeatherBean.Warns::class.java.newInstance() }.level)
                        )
                        // Switching needs a second entry, so with one warning autoPlay is not set
                        // here and the left frame is hidden instead.
                        if (mWarns.size >= 2) {
                            this.findViewById<TextView>(R.id.tv1).text = this.formatWarnText(1, false)
                            this.findViewById<TextView>(R.id.tv1).setTextColor(
                                CityListRepository.levelColor(this.warns.getOrElse(1) { WeatherBean.Warns::class.java.newInstance() }.level)
                            )
                            this.autoPlay = true
                            this.startSwitchAnimation()
                        } else {
                            this.findViewById<FrameLayout>(R.id.ll_left).visibleIf(false)
                        }
                    }
                }
            }
        }
    }


}
