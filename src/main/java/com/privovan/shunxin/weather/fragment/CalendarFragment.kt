/*
 * Hosts the calendar module's fragment inside a weather tab and delays putting it on screen until
 * the tab is first shown. onHiddenChanged drives this. The first unhide places the inner fragment
 * into calendarFrame through the child fragment manager. Each later unhide only asks that same
 * fragment to load its feed ad. onDestroy also calls release after the superclass teardown.
 */
package com.privovan.shunxin.weather.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melrivik.thirdlibrary.base.AacFragment
import com.melrivik.thirdlibrary.base.BaseViewModel
import com.privovan.shunxin.R
import com.privovan.shunxin.databinding.FragmentCalendarWeatherBinding
import org.koin.android.ext.android.inject

class CalendarFragment:AacFragment<BaseViewModel,FragmentCalendarWeatherBinding>(R.layout.fragment_calendar_weather) {

    /**
     * Created once with this wrapper, so the first replace and every later loadFeedAd call use
     * this same instance.
     */
    private var calendarFragment = com.privovan.shunxin.calendar.fragment.CalendarFragment()

    /**
     * The view model is supplied by Koin injection and returned from viewModel().
     */
    private val viewModel: BaseViewModel by inject()

    // 标记是否已经加载过日历Fragment
    private var hasLoadedCalendar = false
    override fun inflateBinding(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): FragmentCalendarWeatherBinding = FragmentCalendarWeatherBinding.inflate(inflater, viewGroup, false)

    override fun setupViews() {

    }

    override fun refreshData() {
        super.refreshData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        release()
    }

    override fun viewModel(): BaseViewModel = viewModel

    /**
     * Runs only when a show or hide changes this fragment's hidden state, so nothing here runs on
     * a plain add that leaves it visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden){
            if(!hasLoadedCalendar){
                // 只有第一次显示时，才加载日历内容
                hasLoadedCalendar = true
                // The transaction goes to this fragment's own manager, so the activity's tab
                // switch does not hide the calendar. commitAllowingStateLoss avoids an exception
                // after state is saved, but the replace can be lost.
                childFragmentManager
                    .beginTransaction()
                    .replace(binding.calendarFrame.id,calendarFragment)
                    .commitAllowingStateLoss()
            }else{
                // Reached on every show after the first, so the ad load repeats each time the tab
                // comes back.
                calendarFragment.loadFeedAd()
            }
        }
    }

    override fun onAction(action: Int) {
        super.onAction(action)
    }

}
