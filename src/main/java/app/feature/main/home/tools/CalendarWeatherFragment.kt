/*
 * Hosts a CalendarFragment as a child inside calendarFrame, but only once this fragment is first
 * shown rather than when it is created. Visibility is tracked through onHiddenChanged, which
 * Android calls for show/hide transactions: the first reveal attaches the child, and each later
 * reveal asks the attached child to refresh. The view model is resolved from Koin and handed to
 * the base class through the viewModel override.
 */
package app.feature.main.home.tools

import android.view.LayoutInflater
import android.view.ViewGroup
import com.privovan.shunxin.R
import com.privovan.shunxin.databinding.FragmentCalendarWeatherBinding
import core.app.module.calendar.ui.CalendarFragment
import app.common.base.viewmodel.ApiViewModel
import app.common.base.viewmodel.BaseBindingFragment
import org.koin.android.ext.android.inject

class CalendarWeatherFragment : BaseBindingFragment<ApiViewModel, FragmentCalendarWeatherBinding>(R.layout.fragment_calendar_weather) {

    private var hasShown = false
    /**
     * A single instance is kept for the whole fragment lifetime, so later reveals refresh the
     * attached calendar instead of building a new one.
     */
    private var calendarFragment = CalendarFragment()

    override fun onPaused() {
        super.onPaused()
    }

    override fun initView() {

    }

    override fun onShow(action: Int) {
        super.onShow(action)

    }

    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // hasShown makes the attach run once: the first time hidden becomes false the child is
            // placed, and every later time refresh() is called on it.
            if (!hasShown) {
                hasShown = true
                // commitAllowingStateLoss lets the transaction go through even after state has
                // been saved, at the cost of it possibly being lost on restore.
                childFragmentManager.beginTransaction()
                    .replace(binding.calendarFrame.id,calendarFragment)
                    .commitAllowingStateLoss()
            } else {
                calendarFragment.refresh()
            }
        }
    }


    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentCalendarWeatherBinding {
        return FragmentCalendarWeatherBinding.inflate(inflater, viewGroup, false)
    }

    /**
     * Resolved lazily on first access.
     */
    private val apiViewModel: ApiViewModel by inject()

    override val viewModel: ApiViewModel
        get() = apiViewModel

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
