/*
 * Shows almanac details for the date held in the shared app view model's selectedDate. observeData
 * seeds that date with today when it is empty, then reacts to each emitted date by refreshing the
 * toolbar and calling updateAlmanac. updateAlmanac runs two coroutine loads on the IO dispatcher
 * and writes their results to the binding on Main, alongside direct view updates and a feed ad.
 * The calendar dialog and the jump-to-today button write back into selectedDate, so every date
 * change passes through the same observer.
 */
package selnoTo.I1u4e281.Iu4e28LLL.iiI.calendar

import org.joda.time.LocalDate as CalendarDate
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.RequiresApi
import androidx.lifecycle.lifecycleScope
import com.privovan.shunxin.databinding.ActivityAlmanacBinding
import app.module.main.splash.AdSlotProvider
import appkit.weather.core.common.ext.getAppViewModel
import core.app.module.calendar.widget.CalendarDialog
import app.main.ui.calendar.viewmodel.AlmanacViewModel
import calendarapp.common.data.db.repository.CalendarIndexRepository
import app.calendar.util.DateUtils2
import app.base.util.text.StringLogUtils
import app.track.view.click.ClickTracker
import app.common.base.ext.setVisibleOrGone
import app.common.base.viewmodel.BaseVmActivity
import java.util.Calendar
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

open class AlmanacActivity : BaseVmActivity<AlmanacViewModel>() {
    /**
     * Created on first use in showCalendarDialog, reused for later taps, and released in
     * onDestroy.
     */
    var calendarDialog: CalendarDialog? = null
    /**
     * Both jobs are kept so that loading a newer date cancels the older load, and a slow result
     * for an earlier date cannot overwrite the views.
     */
    private var almanacJob: Job? = null
    private var yiJiJob: Job? = null

    private val calendarListener: CalendarDialog.CalendarListener = object : CalendarDialog.CalendarListener {
        override fun onFinish() {
        }

        override fun onLunarToggled(isLunar: Boolean) {
        }

        // Only posts the new date; the selectedDate observer then redraws the screen.
        override fun onDateSelected(calendarData: Calendar) {
            val date = CalendarDate.fromDateFields(calendarData.time)
            getAppViewModel().selectedDate.value = date
        }
    }

    private fun loadAlmanacData(date: CalendarDate) {
        almanacJob?.cancel()
        almanacJob = lifecycleScope.launch(Dispatchers.Main) {
            val bean = withContext(Dispatchers.IO) {
                viewModel.getAlmanacData(date)
            }
            getBinding().wuxing.setAlmanacData(bean)
        }
    }
    private fun loadYiJi(date: CalendarDate) {
            // The lunar title is set at once, before the index query finishes.
            getBinding().dataTitle.setLunar(date)
            yiJiJob?.cancel()
            yiJiJob = lifecycleScope.launch(Dispatchers.Main) {
                val indexResult = withContext(Dispatchers.IO) {
                     CalendarIndexRepository.queryIndexForDate(date)
                }
                getBinding().yiji.setTitleAndYIJI(indexResult)
            }
    }
    private fun showCalendarDialog(calendar: Calendar, listener: CalendarDialog.CalendarListener) {
        // Because of the null check, one dialog instance serves every tap.
        if (calendarDialog == null) calendarDialog = CalendarDialog(this)
        // Acts as a toggle, so a tap while the dialog is visible only closes it.
        if (calendarDialog?.isShowing == true) {
            calendarDialog?.dismiss()
        } else {
            calendarDialog?.also {
                it.setCancelable(true)
                it.setCanceledOnTouchOutside(true)
                it.show()
                it.setInitialDate(calendar)
                it.setDateSelectListener(listener)
            }
        }
    }

    private val viewModelLazy: Lazy<AlmanacViewModel> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // SYNCHRONIZED mode means the view model is resolved at most once, even if several threads
        // read it.
        StringLogUtils.resolveCallbacks(this).get(AlmanacViewModel::class, null, null)
    }

    /**
     * The binding's static inflate(LayoutInflater) is called by reflection, and the first access
     * also calls setContentView, so the first getBinding call installs the layout.
     */
    private val bindingLazy: Lazy<ActivityAlmanacBinding> = lazy {
        (ActivityAlmanacBinding::class.java.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as ActivityAlmanacBinding).also {
            setContentView(it.root)
        }
    }

    /**
     * This initializer reads viewModelLazy while the activity is being constructed, which works
     * because viewModelLazy is declared above it and is initialized first.
     */
    private val viewModel = getViewModel()

    override fun getViewModel(): AlmanacViewModel {
        return viewModelLazy.value
    }

    override fun getBinding(): ActivityAlmanacBinding {
        return bindingLazy.value
    }

    override fun initData(savedInstanceState: Bundle?) {
        getBinding().toolbar.setup(this, true, "#000000")
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    override fun observeData() {
        // Seeding today means the observer always receives a date on first display.
        if (getAppViewModel().selectedDate.value == null) {
            getAppViewModel().selectedDate.value = CalendarDate()
        }
        with(getAppViewModel()) {
            selectedDate.safeObserve(this@AlmanacActivity) { date ->
                with(getBinding()) {
                    // M and d are not zero-padded, so month 3, day 5 renders as 3月5日.
                    toolbar.tvCalendarTitle.text = date?.toString("yyyy年M月d日")
                    // The jump-to-today button is shown only when the selected date is not today.
                    toolbar.flJumpToday.setVisibleOrGone(!DateUtils2.isToday(date))
                    // The observed value may still be null, so a new CalendarDate() stands in for it.
                    updateAlmanac(date ?: CalendarDate())
                    dataTitle.setSolarTerm(DateUtils2.getSolarTerm(date))
                }
            }
        }
    }
    private fun updateAlmanac(date: CalendarDate) {
        // Each call restarts both loads, cancelling any that are still running for an earlier
        // date.
        with(getBinding()){
            loadYiJi(date)
            loadAlmanacData(date)
            wuxing.setJIXIONG(date)
            dataTitle.setHS(date)
            advMaterialView.showFeedAd(this@AlmanacActivity, AdSlotProvider.AdPlacementIds.almanacSlot())
        }
    }
    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // Dismissing before destruction keeps the dialog window from outliving the activity.
        calendarDialog?.dismiss()
        calendarDialog = null
        super.onDestroy()
    }

    override fun afterCreate() = with(getBinding()) {
        toolbar.flJumpToday.setOnClickListener {
            ClickTracker.trackClick(it)
            // Clicks stay disabled for 1000 ms, so quick repeated taps fire only once.
            it.isClickable=false
            // 回到今天
            getAppViewModel().selectedDate.value = CalendarDate()
            it.postDelayed({
                it.isClickable = true
            }, 1000)
        }
        toolbar.backView.setOnClickListener {
            StringLogUtils.setClickableChecked(it, it, "it", false)
            finish()
            // Clicks are re-enabled 1000 ms later, even though finish has already been called.
            it.postDelayed({
                it.isClickable = true
            }, 1000)
        }
        toolbar.tvCalendarTitle.setOnClickListener {
            ClickTracker.trackClick(it)
            it.isClickable=false
            val currentDate = getAppViewModel().selectedDate.value
            val currentDateTime = Calendar.getInstance()
            // Joda's toDate converts the selected LocalDate to a Date, taken at the start of that
            // day.
            currentDateTime.time = currentDate?.toDate()// convert date to calendar
            showCalendarDialog(currentDateTime, calendarListener)
            it.postDelayed({
                it.isClickable = true
            }, 1000)
        }
    }
}
