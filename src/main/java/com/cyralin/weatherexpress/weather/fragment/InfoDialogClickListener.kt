/*
 * On click, builds a new InfoDialog for the fragment's activity, stores it on the fragment, fills
 * it with the fragment's weather and shows it, then re-enables the view after interval
 * milliseconds.
 */
package com.cyralin.weatherexpress.weather.fragment

import android.view.View
import com.bytedance.applog.c.a_2
import com.cyralin.weatherexpress.information.dialog.InfoDialog

class InfoDialogClickListener(private val anchorView: View, private val interval: Long, private val pageFragment: WeatherPageFragment): View.OnClickListener {

    override fun onClick(v: View) {
        a_2.onClick(v)
        v.setClickable(false)
        // If no activity is attached, the stored dialog becomes null and the content and show
        // steps are skipped.
        pageFragment.setInforDialog(pageFragment.activity?.let { InfoDialog(it) })
        if (pageFragment.getInforDialog() != null ) {
            pageFragment.getInforDialog()!!.setContent(pageFragment.weather)
            // The value is null when there is no activity and true while the activity is
            // finishing. The dialog is shown only when it is false.
            val shouldShowDialog = when (pageFragment.activity) {
                null -> null
                else -> pageFragment.activity!!.isFinishing
            }
            if (shouldShowDialog != null && !shouldShowDialog) {
                pageFragment.getInforDialog()!!.show()
            }
        }
        v.postDelayed(InfoDialogReenableClickRunnable(v), interval)
    }
}
