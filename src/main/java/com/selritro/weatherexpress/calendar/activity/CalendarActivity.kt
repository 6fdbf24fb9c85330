/*
 * Opens the calendar screen by loading a CalendarFragment into the fragmentContainer view of the
 * activity_calendar layout.
 */
package com.selritro.weatherexpress.calendar.activity

import android.os.Bundle
import com.cyralin.baselibrary.base.BaseActivity
import com.cyralin.baselibrary.utils.FragmentUtils
import com.cyralin.weatherexpress.R
import com.selritro.weatherexpress.calendar.fragment.CalendarFragment

class CalendarActivity : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {

        val manager = supportFragmentManager
        // Arguments are set before the fragment is handed to loadFragment, carrying isBack = true
        // for the fragment to read.
        val calenderFragment = CalendarFragment().apply {
            arguments = Bundle().apply {
                putBoolean("isBack", true)
            }
        }
        FragmentUtils.loadFragment(
            manager, calenderFragment, R.id.fragmentContainer
        )
    }

    override fun getLayoutId(): Int = R.layout.activity_calendar
}
