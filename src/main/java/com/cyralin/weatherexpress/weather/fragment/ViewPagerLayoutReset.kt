/*
 * Returns a listener that clears a ViewPager's private mFirstLayout flag by reflection when the
 * pager attaches to a window. Other views are ignored.
 */
package com.cyralin.weatherexpress.weather.fragment

import android.view.View

import androidx.viewpager.widget.ViewPager

// 附加到窗口时将ViewPager的mFirstLayout置为false
internal fun ViewPagerLayoutReset() = object : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        if (view is ViewPager) {
            try {
                // If the field is missing or cannot be written, the exception is caught and
                // printed, and the pager is left as it was.
                val mFirstLayout = view.javaClass.getDeclaredField("mFirstLayout")
                mFirstLayout.isAccessible = true
                mFirstLayout.setBoolean(view, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onViewDetachedFromWindow(view: View) {}
}
