/*
 * Chooses between the weather content and the error page based on the bean. An empty or missing wt
 * leaves the screen unchanged unless time equals "999"; in that case the error layout is shown and
 * the scroll and refresh views are hidden. Any other wt shows the content and fades out a visible
 * error page.
 */
package com.selritro.weather.weather.fragment

import android.view.View
import android.view.ViewStub
import android.view.animation.AlphaAnimation
import com.melrivik.baselibrary.ext.setVisible
import com.selritro.weather.R
import com.selritro.weather.weather.net.bean.WeatherBean
import com.selritro.weather.weather.widget.CustomSmartRefreshLayout
import com.selritro.weather.weather.widget.TouchScrollView

internal class UpdateWeatherViewsAction(val fragment: WeatherPageFragment,
    val bean: WeatherBean?) : () -> Unit {
    override fun invoke() {
        // Elvis binds tighter than ==, so this compares (wt ?: "") with the empty string, and a
        // null bean is treated like one with no wt.
        if ((bean ?: WeatherBean()).wt ?: "" == "") {
            if ((bean ?: WeatherBean()).time ?: "" == "999") {
                when {
                    // The stub is inflated only the first time; later calls reuse the view cached
                    // in the view model.
                    fragment.viewModel.pageView == null -> {
                        fragment.viewModel.pageView = fragment.requireView().findViewById<ViewStub>(
                            R.id.layout_error).inflate()
                    }
                    else -> fragment.viewModel.pageView?.let { setVisible(it, true) }
                }
                fragment.requireView().findViewById<TouchScrollView>(R.id.scrollview)?.apply {
                    setVisible(this, false)
                }
                fragment.requireView().findViewById<CustomSmartRefreshLayout>(R.id.refreshLayout)
                    ?.apply {
                        setVisible(this, false)
                    }
            }
        }
        else {
            fragment.requireView().findViewById<TouchScrollView>(R.id.scrollview)?.apply {
                setVisible(this, true)
            }
            fragment.requireView().findViewById<CustomSmartRefreshLayout>(R.id.refreshLayout)
                ?.apply {
                    setVisible(this, true)
                }

            fragment.viewModel.pageView?.apply {
                if (visibility == View.VISIBLE) {
                    // Fade the error page out
                    try {
                        val alpha = AlphaAnimation(1f, 0f)
                        alpha.duration = 200
                        startAnimation(alpha)
                        setVisible(this, false)

                    } catch (e: Exception) {
                        setVisible(this, false)
                    }
                }
            }
        }
    }
}
