/*
 * Hosts the calendar module's own CalendarFragment inside R.id.calendar_frame and reports page
 * visibility to PageStateUtils. The inner fragment is attached the first time this fragment is
 * shown through onHiddenChanged, and later reveals reload the ad in its calendar view instead.
 * onResume and onPause report visibility only while the app's pageIndex is 1, using the "newslist"
 * key when CacheKeys.isTop is set and "calendar" otherwise.
 */
package com.cyralin.weatherexpress.weather.fragment

import com.cyralin.baselibrary.base.BaseFragment
import com.cyralin.baselibrary.utils.PageStateUtils
import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.weather.app.WeatherApp
import com.cyralin.weatherexpress.weather.constant.CacheKeys
import com.cyralin.weatherexpress.weather.ext.AdSwitch
import com.selritro.weatherexpress.calendar.wegdit.CustomCalendarView

class CalendarFragment : BaseFragment() {

    private var calendarFragment =com.selritro.weatherexpress.calendar.fragment.CalendarFragment()
   private var calendarAttached: Boolean = false

    override fun initData() {

    }

    override fun getLayoutId(): Int = R.layout.fragment_calendar_weather

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if(!hidden) {
            // The flag makes the replace run once, and later shows reach into the inner fragment's
            // view that this first transaction created.
            if (!calendarAttached) {
                calendarAttached = true
                baseActivity?.supportFragmentManager?.beginTransaction()
                    ?.replace(R.id.calendar_frame,  calendarFragment)
                    ?.commitAllowingStateLoss()
            }else{
                if(!AdSwitch.isAdClosed()) {
                    (  calendarFragment.requireView().findViewById<CustomCalendarView>(R.id.calendar_view)).loadAD()
                }
            }
        }
        // Runs on every hide and show, so the "calendar" key follows this fragment's hidden state.
        PageStateUtils.setPageVisible("calendar", !hidden)
    }

    override fun onResume() {
        super.onResume()
        if (WeatherApp.getInstance().pageIndex == 1) {
            if(CacheKeys.isTop){
                PageStateUtils.setPageVisible("newslist", true)
            }else{
                PageStateUtils.setPageVisible("calendar", true)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (WeatherApp.getInstance().pageIndex == 1) {
            if(CacheKeys.isTop){
                PageStateUtils.setPageVisible("newslist", false)
            }else{
                PageStateUtils.setPageVisible("calendar", false)
            }
        }
    }
}
