/*
 * Switches the weather page between its error layout and its content depending on whether the
 * string it was built with is empty, and is run by calling the instance as a function. The error
 * view is inflated from its stub on first use and kept in the fragment's page state, so later
 * calls only change visibility.
 */
package com.cyralin.weatherexpress.weather.fragment

import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout

import com.cyralin.baselibrary.ext.visibleIf
import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.weather.utils.AnimUtils
import com.cyralin.weatherexpress.weather.widget.TouchScrollView

internal class ContentStateUpdater constructor(
    private val fragment: WeatherPageFragment,
    private val s: String
) : (() -> Unit) {
    override fun invoke() {

        // An empty string means there is nothing to show, so the error view is shown and the
        // scroll view and the rel frame are hidden.
        if (s.isEmpty()) {
            if (fragment.pageState().errorView == null) {
                // A ViewStub can be inflated only once, so the inflated view is stored and reused
                // on every later call.
                fragment.pageState().errorView =
                    fragment.requireView().findViewById<ViewStub>(R.id.layout_error).inflate()
            } else {
                fragment.pageState().errorView?.visibleIf(true)
            }
            fragment.requireView().findViewById<TouchScrollView>(R.id.scrollview)
                ?.apply {
                    visibleIf(false)
                }
            fragment.requireView().findViewById<FrameLayout>(com.cyralin.weatherexpress.R.id.rel)
                ?.apply {
                    visibleIf(false)
                }
        } else {
            fragment.requireView().findViewById<TouchScrollView>(R.id.scrollview)
                ?.apply { visibleIf(true) }
            fragment.requireView().findViewById<FrameLayout>(com.cyralin.weatherexpress.R.id.rel)
                ?.apply { visibleIf(true) }
            // With content present, the error view is faded out only if it was inflated and is
            // still visible, so a page that never showed an error never inflates one.
            if (fragment.pageState().errorView != null) {
                if ((fragment.pageState().errorView ?: View::class.java.newInstance()).visibility == View.VISIBLE) {
                    AnimUtils.fadeOut(fragment.pageState().errorView ?: View::class.java.newInstance())
                }
            }
        }
    }


}
