/*
 * Clears the private mFirstLayout flag of a ViewPager by reflection every time the pager is
 * attached to a window; detaching does nothing.
 */
package com.selritro.weather.weather.fragment

import android.view.View
import androidx.viewpager.widget.ViewPager

class PagerFirstLayoutResetListener internal constructor() : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        if (view !is ViewPager) {
            return
        }

        try {
            // getDeclaredField does not search superclasses, so the lookup only succeeds when the
            // view's runtime class is ViewPager itself; otherwise the exception is caught and
            // printed.
            val mFirstLayout = view.javaClass.getDeclaredField("mFirstLayout")
            mFirstLayout.isAccessible = true
            mFirstLayout.setBoolean(view, false)
        }
        catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onViewDetachedFromWindow(view: View) = Unit
}
