/*
 * Hosts a month calendar screen: a toolbar with title, jump-to-today and back buttons, a feed ad,
 * and a shared date picker dialog. The selected date lives in the shared Tracker LiveData, so
 * every click handler and the dialog write to it. The observer set up in initView then updates the
 * title and the jump button, and asks the model for holidays when the year string changes. Holiday
 * results come back through observeHolidays and are passed to the calendar painter. The three
 * toolbar buttons each disable themselves for one second after a click.
 */
package com.privovan.shunxin.calendar.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.melrivik.thirdlibrary.base.AacFragment
import com.melrivik.thirdlibrary.utils.StatusBarUtil
import com.necer.calendar.MonthCalendar
import com.cyralin.weatherexpress.R
import com.privovan.shunxin.ad.AdConstant
import com.privovan.shunxin.calendar.model.CalendarModel
import com.privovan.shunxin.databinding.FragmentCalendarBinding
import e.u.k.c_2
import i.d.a.t
import shared.app.common.data.state.Tracker
import shared.app.common.widget.dialog.DatePickerDialog
import shared.track.click.aspect.ClickAspect
import shared.ui.view.ext.UiUtils
import shared.util.view.ext.ViewUtils
import java.util.ArrayList
import java.util.Calendar

class CalendarFragment : AacFragment<CalendarModel, FragmentCalendarBinding>(com.privovan.shunxin.R.layout.fragment_calendar) {

    /**
     * Synchronized lazy delegate, so the scope lookup runs once, on the first call to
     * getViewModel.
     */
    private val lazyModel: CalendarModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ViewUtils.getScope(this).x(CalendarModel::class, null, null)
    }

    override fun getViewModel(): CalendarModel {
        return lazyModel
    }

    /**
     * Read from the "isBack" argument in initView and defaults to false, so the back button stays
     * hidden when no arguments are passed.
     */
    private var backVisible = false

    override fun createBinding(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): FragmentCalendarBinding {
        return FragmentCalendarBinding.inflate(inflater, viewGroup, false)
    }


    /**
     * Only called from onResume when userVisibleHint is true.
     */
    fun loadFeedAd() {
        getBinding().advCalendar.showFeedAd(activity, AdConstant.SLOT_BIGRLBOTTOM)
    }


    override fun initListener() {
        // 回到今日按钮
        getBinding().calendarToolbar.flJumpToday.run {
            setOnClickListener(JumpTodayClickListener(this, 1000,this@CalendarFragment))
        }
        // 日历标题
        getBinding().calendarToolbar.tvCalendarTitle.run {
            setOnClickListener(TitleClickListener(this, 1000,this@CalendarFragment))
        }
        // 返回按钮
        getBinding().calendarToolbar.back.run {
            setOnClickListener(BackClickListener(this, 1000,this@CalendarFragment))
        }

        // The model invokes this callback with holiday and work-day string lists after
        // requestHolidays, which observeSelectedDate triggers.
        calendarModel.observeHolidays { holidayDay, workDay ->
            applyHolidayMarks(holidayDay, workDay)
        }
    }

    override fun initView() {

        arguments?.let {
            backVisible = it.getBoolean("isBack", false)
        }

        UiUtils.setVisible(getBinding().calendarToolbar.back, backVisible)
        // Posted so the height change runs after the status bar view is attached, using the
        // activity's status bar height.
        getBinding().calendarStatusBar.post {
            UiUtils.runSafely {
                getBinding().calendarStatusBar.layoutParams.height = StatusBarUtil.getStatusBarHeight(activity)
                getBinding().calendarStatusBar.requestLayout()
            }
        }

        observeSelectedDate()
        // Assigned after observeSelectedDate registers, so the observer also handles this first
        // value.
        Tracker.getInstance().getSelectedDate().value = t()
    }

    override fun onDestroy() {
        // The dialog is dismissed and cleared before super.onDestroy, so no dialog window stays
        // tied to the destroyed fragment.
        datePickerDialog?.dismiss()
        datePickerDialog = null
        super.onDestroy()
        release()
    }

    override fun onResume() {
        super.onResume()
        // The ad load and the calendar refresh are skipped when the fragment is resumed but not
        // marked visible to the user.
        if (userVisibleHint) {
            // 广告
            loadFeedAd()
            // 日历
            getBinding().calendarView.post {
                UiUtils.runSafely {
                    getBinding().calendarView.findViewById<MonthCalendar>(R.id.mc_calendar)?.apply {
                        C(Tracker.getInstance().getSelectedDate().value)
                    }
                }
            }
        }
    }

    /**
     * Initialized during construction after lazyModel's delegate, so getViewModel resolves the
     * lazy block here.
     */
    private val calendarModel: CalendarModel = getViewModel()

    private val calendarListener = object : DatePickerDialog.Listener {
        // Converts the picked Calendar with t.T0, stores it as the shared selected date, then
        // passes that value to the month view; the other two callbacks are no-ops.
        override fun onDateSelected(calendarData: Calendar) {
            val lotDate = t.T0(calendarData.time)
            Tracker.getInstance().getSelectedDate().value = lotDate
            getBinding().calendarView.findViewById<MonthCalendar>(R.id.mc_calendar)
                ?.C(Tracker.getInstance().getSelectedDate().value)
        }

        override fun onLunarToggled(isLunar: Boolean) {
        }

        override fun onFinish() {
        }
    }

    private class JumpTodayClickListener(
        private val view: View,
        private val delay: Long,
        private val fragment: CalendarFragment
    ) : View.OnClickListener {

        /**
         * Clicks are tracked, and the view stays unclickable until the re-enable task runs after
         * the delay, which blocks repeated taps.
         */
        override fun onClick(view: View) {
            ClickAspect.trackClick(view)
            view.isClickable = false
            Tracker.getInstance().getSelectedDate().value = t()
            fragment.getBinding().calendarView.findViewById<MonthCalendar>(R.id.mc_calendar)?.k()
            view.postDelayed(JumpTodayReenableTask(view), delay)
        }

        private class JumpTodayReenableTask(private val view: View) : Runnable {
            override fun run() {
                view.isClickable = true
            }
        }
    }

    private class TitleClickListener(
        private val view: View,
        private val delay: Long,
        private val fragment: CalendarFragment
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            ClickAspect.trackClick(view)
            view.isClickable = false
            val calendar = Calendar.getInstance()
            // If no date is selected, time is assigned null.
            calendar.time = Tracker.getInstance().getSelectedDate().value?.n1()
            fragment.showDatePicker(calendar, fragment.calendarListener)
            view.postDelayed(TitleReenableTask(view), delay)
        }

        private class TitleReenableTask(private val view: View) : Runnable {
            override fun run() {
                view.isClickable = true
            }
        }
    }

    private class BackClickListener(
        private val view: View,
        private val delay: Long,
        private val fragment: CalendarFragment
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            // Unlike the other two listeners, this click is not passed to ClickAspect.trackClick.
            view.isClickable = false
            fragment.activity?.finish()
            view.postDelayed(BackReenableTask(view), delay)
        }

        private class BackReenableTask(private val view: View) : Runnable {
            override fun run() {
                view.isClickable = true
            }
        }
    }

    private fun observeSelectedDate() {
        Tracker.getInstance().getSelectedDate().safeObserve(this, Observer<t> { lotDate ->
            getBinding().calendarToolbar.tvCalendarTitle.text = lotDate?.M0("yyyy年M月")
            UiUtils.setVisible(
                getBinding().calendarToolbar.flJumpToday,
                !c_2.D(lotDate)
            )
            // A null date falls back to t(). When the B0 string equals the saved year string, no
            // request is made, so changing dates within one year fetches holidays only once.
            if ((lotDate ?: t()).B0().toString() != Tracker.getInstance().getSavedYear()) {
                Tracker.getInstance().setSavedYear((lotDate ?: t()).B0().toString())
                calendarModel.requestHolidays(lotDate ?: t())
            }
        })
    }

    private fun applyHolidayMarks(holidayDay: ArrayList<String>,
                                  workDay: ArrayList<String>) {
        getBinding().calendarView.findViewById<MonthCalendar>(R.id.mc_calendar)
            ?.apply {
                // If calendarPainter is null, the marks are dropped silently.
                calendarPainter?.c(holidayDay, workDay)
            }
    }

    /**
     * One dialog instance is reused across title clicks and released in onDestroy.
     */
    private var datePickerDialog: DatePickerDialog? = null

    private fun showDatePicker(
        defaultCalendar: Calendar,
        listener: DatePickerDialog.Listener
    ) {

        if (datePickerDialog == null) {
            datePickerDialog = DatePickerDialog(context)
        }

        val dialog = datePickerDialog!!
        // A second title click while the dialog is open closes it instead of reopening it.
        if (dialog.isShowing) {
            dialog.dismiss()
            return
        }

        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        // The selected calendar and listener are applied after show(), on every opening, so each
        // opening reflects the current selected date.
        dialog.show()
        dialog.setSelectedCalendar(defaultCalendar)
        dialog.setOnDateListener(listener)
    }
}
