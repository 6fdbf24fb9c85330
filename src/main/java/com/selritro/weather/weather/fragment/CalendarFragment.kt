/*
 * Hosts the calendar screen as a tab. The inner calendar fragment is attached into a frame the
 * first time this tab is shown, and each visibility change switches its ad on or off. While tab 1
 * is current, resume and pause write paired preference flags, true on resume and false on pause,
 * with the key chosen by PrefKeys.isTop.
 */
package com.selritro.weather.weather.fragment

import com.melrivik.baselibrary.base.BaseFragment
import com.melrivik.baselibrary.ext.runSafely
import com.melrivik.baselibrary.utils.PrefUtils
import com.selritro.weather.R
import com.selritro.weather.calendar.wegdit.CustomCalendarView
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.prefs.PrefKeys

class CalendarFragment : BaseFragment() {

    /**
     * Set once the inner fragment has been placed, so later shows don't replace it again.
     */
    private var isInit = false
    var calendarFragment = com.selritro.weather.calendar.fragment.CalendarFragment()
    override fun getLayoutId(): Int {
        return R.layout.fragment_calendar_weather
    }


    override fun initView() {

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        runSafely {
            if (!hidden) {
                if (!isInit) {
                    isInit = true
                    // Uses the activity's fragment manager rather than the child one, and the
                    // state-loss variant lets the commit go through even after state has been
                    // saved.
                    baseActivity?.supportFragmentManager?.beginTransaction()
                        ?.replace(R.id.calendar_frame, calendarFragment)
                        ?.commitAllowingStateLoss()
                }
            }

            // Written on both hide and show, so the flag follows whether this tab is visible.
            PrefUtils.putBoolean("calendar", !hidden)
            calendarFragment.canShowAd = !hidden
            if (calendarFragment.canShowAd) {
                // commitAllowingStateLoss only schedules the transaction, so on the first show the
                // inner fragment may not have a view yet; the ad is then shown once it has run.
                val innerView = calendarFragment.view
                if (innerView != null) {
                    innerView.findViewById<CustomCalendarView>(R.id.calendar_view)
                        ?.showAd()
                } else {
                    view?.post {
                        // Rechecked because the tab may have been hidden again before the posted
                        // block runs.
                        if (calendarFragment.canShowAd) {
                            calendarFragment.view?.findViewById<CustomCalendarView>(R.id.calendar_view)
                                ?.showAd()
                        }
                    }
                }
            }


        }
    }


    override fun onResume() {
        super.onResume()
        runSafely {
            AppHolder.getAppViewModel().apply {
                if (currentTab == 1) {
                    when (PrefKeys.isTop) {
                        true -> {
                            PrefUtils.putBoolean("newslist", true)
                        }
                        false -> {
                            PrefUtils.putBoolean("calendar", true)
                        }
                    }


                    // Reloads the calendar's ad whenever this fragment resumes while tab 1 is
                    // current.
                    calendarFragment.view!!.findViewById<CustomCalendarView>(R.id.calendar_view)
                        ?.loadAD()
                }
            }

        }
    }

    override fun onPause() {
        super.onPause()
        if (AppHolder.getAppViewModel().currentTab == 1) {
            when (PrefKeys.isTop) {
                true -> {
                    PrefUtils.putBoolean("newslist", false)

                }
                false -> {
                    PrefUtils.putBoolean("calendar", false)

                }
            }
        }
    }

}
