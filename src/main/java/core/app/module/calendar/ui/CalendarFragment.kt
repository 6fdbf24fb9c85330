/*
 * Shows a month calendar whose shown month, toolbar title and jump-to-today button all follow one
 * selected date held in the app-wide view model. The today button, the date picked in the dialog
 * and the initial setup all write that date. An observer then updates the toolbar and, when the
 * year changes, asks this fragment's view model to reload holiday and working-day marks. Those
 * marks come back through a callback registered in setListeners and are painted onto the month
 * view. initViews registers the observer before setting today, so the first mark load goes through
 * the same path.
 */
package core.app.module.calendar.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.necer.calendar.MonthCalendar
import com.cyralin.weatherexpress.R
import com.privovan.shunxin.databinding.FragmentCalendarBinding
import app.module.main.splash.AdSlotProvider
import app.main.ui.calendar.viewmodel.CalendarViewModel
import core.app.module.calendar.widget.CalendarDialog
import core.app.module.calendar.widget.toolbar.ToolbarBinder
import appkit.weather.core.common.ext.getAppViewModel
import app.common.base.ext.runSafely
import app.common.base.ext.setVisibleOrGone
import app.common.base.viewmodel.BaseBindingFragment
import app.calendar.util.DateUtils2
import com.necer.calendar.MonthCalendar as CalendarMonthView
import app.base.util.text.StringLogUtils.resolveCallbacks as getInjector
import app.track.view.click.ClickTracker.trackClick
import org.joda.time.LocalDate as CalendarDate
import java.util.Calendar

class CalendarFragment :
    BaseBindingFragment<CalendarViewModel, FragmentCalendarBinding>(com.privovan.shunxin.R.layout.fragment_calendar) {

    /**
     * Resolved once through getInjector by class, with no qualifier or parameters; the
     * synchronized lazy returns the same instance on every read.
     */
    override val viewModel: CalendarViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getInjector(this).get(CalendarViewModel::class, null, null)
    }
    /**
     * Reading viewModel in this initializer resolves the lazy value while the fragment is
     * constructed, so calendarModel and viewModel are the same object.
     */
    private val calendarModel = viewModel
    /**
     * Read from the "isBack" argument and stays false when there are no arguments or no such key.
     */
    private var isBack = false
    /**
     * Created on the first title tap and reused afterwards; onDestroy dismisses and clears it.
     */
    private var calendarDialog: CalendarDialog? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCalendarBinding {
        return FragmentCalendarBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        arguments?.let { isBack = it.getBoolean("isBack", false) }
        ToolbarBinder.bindToolbar(binding.toolBar, activity, isBack)
        observeSelectedDate()
        // 初始化当前日期为今天
        getAppViewModel().selectedDate.value = CalendarDate()
    }

    override fun setListeners() {
        binding.toolBar.flJumpToday.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                trackClick(view)
                // Disabling the view and re-enabling it 1000 ms later ignores repeat taps within
                // one second; the other two listeners use the same pattern.
                view.isClickable = false
                // 设置当前日期为今天
                getAppViewModel().selectedDate.value = CalendarDate()
                // The month view is found inside calendarView by id, and every use is null-safe,
                // so a missing view simply skips the jump.
                val monthCalendar: CalendarMonthView? = binding.calendarView.findViewById<MonthCalendar?>(R.id.mc_calendar)
                monthCalendar?.jumpToToday()
                view.postDelayed({ view.isClickable = true }, 1000)
            }
        })
        binding.toolBar.tvCalendarTitle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                trackClick(view)
                view.isClickable = false
                val value = getAppViewModel().selectedDate.value
                val calendar = Calendar.getInstance()
                calendar.time = value?.toDate()
                // 显示日期选择器
                showDatePicker(calendar, dateSelectListener)
                view.postDelayed({ view.isClickable = true }, 1000)
            }
        })
        binding.toolBar.backView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                trackClick(it)
                it.isClickable = false
                activity?.finish()
                it.postDelayed({ it.isClickable = true }, 1000)
            }
        })
        // Marks requested by refreshDayMarks arrive here and go to applyDayMarks.
        calendarModel.observeDayMarks { holiday, work -> applyDayMarks(holiday, work) }
    }

    // 日期选择监听器
    private val dateSelectListener = object : CalendarDialog.CalendarListener {
        override fun onDateSelected(calendar: Calendar) {
            // Converts the dialog's Calendar into a LocalDate. Writing it to selectedDate lets the
            // observer update the title and marks, and goTo moves the month view to it.
            val date = CalendarDate.fromDateFields(calendar.time)
            getAppViewModel().selectedDate.value = date
            val monthCalendar: CalendarMonthView? = binding.calendarView?.findViewById<MonthCalendar?>(R.id.mc_calendar)
            monthCalendar?.goTo(getAppViewModel().selectedDate.value)
        }

        override fun onLunarToggled(isShow: Boolean) {
        }

        override fun onFinish() {
        }
    }

    // 显示日期选择器
    private fun showDatePicker(calendar: Calendar, listener: CalendarDialog.CalendarListener) {
        if (calendarDialog == null) {
            calendarDialog = CalendarDialog(context)
        }
        
        // Each title tap toggles the dialog: it is dismissed if it is showing, otherwise it is
        // configured and shown.
        if ((calendarDialog ?: CalendarDialog::class.java.newInstance()).isShowing) {
            calendarDialog?.dismiss()
        } else {
            calendarDialog?.setCancelable(true)
            calendarDialog?.setCanceledOnTouchOutside(true)
            calendarDialog?.show()
            // The initial date and listener are applied after show on each opening, so a reused
            // dialog gets the current selection.
            calendarDialog?.setInitialDate(calendar)
            calendarDialog?.setDateSelectListener(listener)
        }
    }

    private fun observeSelectedDate() {
        getAppViewModel().selectedDate.safeObserve(this, object : Observer<CalendarDate> {
            override fun onChanged(it: CalendarDate?) {
                binding.toolBar.tvCalendarTitle.text = it?.toString("yyyy年M月")
                // The jump-to-today button is hidden only while the selected date is today.
                binding.toolBar.flJumpToday.setVisibleOrGone(!DateUtils2.isToday(it))
                // 为空时使用默认实例
                if ((it ?: CalendarDate::class.java.newInstance()).year.toString() != getAppViewModel().loadedYear) {
                    getAppViewModel().loadedYear = (it ?: CalendarDate::class.java.newInstance()).year.toString()
                    calendarModel.refreshDayMarks(it ?: CalendarDate::class.java.newInstance())
                }
            }
        })
    }

    private fun applyDayMarks(holiday: ArrayList<String>, work: ArrayList<String>) {
        val monthCalendar: CalendarMonthView? = binding.calendarView?.findViewById<MonthCalendar?>(R.id.mc_calendar)
        // The lists go straight to the painter; nothing happens if the month view or its painter
        // is absent.
        monthCalendar?.calendarPainter?.setDayMarks(holiday, work)
    }

    override fun onResume() {
        super.onResume()
        // Only while the fragment is flagged visible does it show the ad and, after layout via
        // post, move the month view back to the shared date.
        if (this.userVisibleHint) {
            showCalendarAd()
            binding.calendarView.post {
                runSafely {
                    val monthCalendar: CalendarMonthView? = binding.calendarView.findViewById<MonthCalendar?>(R.id.mc_calendar)
                    monthCalendar?.goTo(getAppViewModel().selectedDate.value)
                }
            }
        }
    }

    override fun onDestroy() {
        // The dialog is closed and dropped before the fragment's own teardown, and
        // releaseResources runs last.
        calendarDialog?.dismiss()
        calendarDialog = null
        super.onDestroy()
        releaseResources()
    }

    /** 标签页再次显示时（CalendarWeatherFragment）：月历回到共用的所选日期 */
    fun refresh() {
        // Returns before touching binding when the fragment has no view yet.
        if (view == null) return
        val monthCalendar: CalendarMonthView? = binding.calendarView.findViewById<MonthCalendar?>(R.id.mc_calendar)
        monthCalendar?.goTo(getAppViewModel().selectedDate.value)
    }

    fun showCalendarAd() {
        // The calendar feed slot id is shown in advCalendar with the hosting activity.
        AdSlotProvider.AdPlacementIds
            .feedCalendarId()
            .let { slot -> binding.advCalendar.showFeedAd(activity, slot) }
    }

}
