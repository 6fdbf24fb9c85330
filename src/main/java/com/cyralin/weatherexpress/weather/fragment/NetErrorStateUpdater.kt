/*
 * Shows the network-error state. The error layout is inflated on first use and cached in the
 * fragment's page state, the scroll view and the rel frame are hidden, and the retry button and
 * its message are shown.
 */
package com.cyralin.weatherexpress.weather.fragment

import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView

import com.cyralin.baselibray.wegdit.shapview.ShapeView
import com.cyralin.baselibrary.ext.visibleIf
import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.weather.widget.TouchScrollView

internal class NetErrorStateUpdater constructor(
    private val fragment: WeatherPageFragment
) : (() -> Unit) {
    override fun invoke() {
        // A ViewStub cannot be inflated twice, so later calls only make the cached view visible
        // again.
        if (fragment.pageState().errorView == null) {
            fragment.pageState().errorView =
                fragment.requireView().findViewById<ViewStub>(R.id.layout_error).inflate()
        } else {
            fragment.pageState().errorView?.visibleIf(true)
        }
        fragment.requireView().findViewById<TouchScrollView>(R.id.scrollview)?.apply {
            visibleIf(false)
        }
        fragment.requireView().findViewById<FrameLayout>(R.id.rel)
            ?.apply {
                visibleIf(false)
            }
        fragment.requireView().findViewById<ShapeView>(R.id.btn_net_error)?.apply {
            visibleIf(true)
        }
        fragment.requireView().findViewById<TextView>(R.id.tv_net_error)?.apply {
            visibleIf(true)
        }
        // Each call replaces the button's listener with a new one that drops repeat taps for 1000
        // ms.
        fragment.requireView().findViewById<ShapeView>(R.id.btn_net_error)?.apply {

            setOnClickListener(NetErrorRetryClickListener(this, 1000))
        }
    }
}
