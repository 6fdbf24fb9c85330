/*
 * Hosts a CalendarFragment in R.id.fragmentContainer and passes it an isBack flag set to true
 * through its arguments bundle.
 */
package com.selritro.weather.calendar.activity

import android.os.Bundle

import com.melrivik.baselibrary.base.BaseActivity
import com.melrivik.baselibrary.utils.FragmentUtil
import com.selritro.weather.R
import com.selritro.weather.calendar.fragment.CalendarFragment

class CalendarActivity : BaseActivity() {

    override fun initData(savedInstanceState: Bundle?) {
        var mCalendarFragment = CalendarFragment()
        var bundle = Bundle()
        // The arguments are set before the fragment is added, so the fragment can read isBack when
        // it is created.
        bundle.putBoolean("isBack",true)
        mCalendarFragment.arguments = bundle;
        FragmentUtil.addFragment(supportFragmentManager,mCalendarFragment,R.id.fragmentContainer)
    }

    override fun getLayoutId() = R.layout.activity_calendar
}
