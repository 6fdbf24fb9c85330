/*
 * Shows a day's almanac for the date held in the shared selected-date value from Tracker. The step
 * buttons, the jump-to-today button and the calendar dialog only write that value. The
 * subscription in observeViewModel then redraws the page through refreshAll. Yi/ji text and the
 * almanac fields are computed on Dispatchers.Default in lifecycleScope coroutines, and each new
 * refresh cancels the previous job. hourIndex is set before the hourly rows are colored, so the
 * current two-hour row is marked only when the shown date is today.
 */
package com.privovan.shunxin.calendar.activity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.melrivik.thirdlibrary.base.AacActivity
import com.melrivik.thirdlibrary.utils.StatusBarUtil
import com.privovan.shunxin.ad.AdConstant
import com.privovan.shunxin.calendar.model.AlmanacModel
import com.privovan.shunxin.databinding.ActivityAlmanacBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.LocalDate
import org.koin.android.ext.android.inject
import shared.analytics.event.click.ClickTracker
import shared.app.main.calendar.dialog.CalendarDialog
import shared.app.main.calendar.util.LunarManager
import shared.app.main.calendar.util.LunarUtil
import shared.app.main.data.state.Tracker
import shared.lunar.model.LunarDay
import shared.lunar.model.LunarName
import shared.lunar.util.CalendarUtil
import shared.ui.view.ext.getCompatList
import shared.ui.view.ext.setViewVisible
import shared.ui.view.ext.setViewsVisible
import java.util.Calendar

class AlmanacActivity : AacActivity<AlmanacModel>() {
    /**
     * Index of the hourly row to highlight, or -1 for none; setHourIndex rewrites it on every
     * refresh and setTextColor reads it.
     */
    var hourIndex = -1

    /**
     * The running load is kept so a new date can cancel it; otherwise a slower result for an
     * earlier date could land after, and overwrite, the newer one.
     */
    private var almanacJob: Job? = null
    private var yiJiJob: Job? = null


    override val typedViewModel: AlmanacModel by inject()

    override val binding: ActivityAlmanacBinding by lazy {
        ActivityAlmanacBinding.inflate(layoutInflater).apply {
            setContentView(this.root)
        }
    }

    private val model = typedViewModel

    override fun initData() {

        // Reads the current selection, falling back to today when unset, and writes the new date
        // back; the observer does all redrawing.
        binding.buttonDateUp.setOnClickListener {
            ClickTracker.trackClick(it)
            val currentDate = Tracker.getInstance().getSelectedDate().value ?: LocalDate()
            val prevDate = currentDate.minusDays(1) // 减少一天
            // Stepping back from the first day of year 1901 would give a year of 1900, so that tap
            // is ignored.
            if (prevDate.year < 1901)
                return@setOnClickListener
            Tracker.getInstance().getSelectedDate().value = prevDate // 更新选中的日期
        }

        binding.buttonDateDown.setOnClickListener {
            ClickTracker.trackClick(it)
            val currentDate = Tracker.getInstance().getSelectedDate().value ?: LocalDate()
            val nextDate = currentDate.plusDays(1) // 增加一天
            // Likewise, stepping forward from the last day of year 2099 would give year 2100 and
            // is ignored.
            if (nextDate.year > 2099) return@setOnClickListener
            Tracker.getInstance().getSelectedDate().value = nextDate // 更新选中的日期
        }

        binding.almanacTitle.flAlmanacJumpToday.setOnClickListener {
            ClickTracker.trackClick(it)
            // Clicks are disabled for 1000 ms so rapid repeated taps collapse into one.
            it.isClickable = false
            // 设置日期为今天
            Tracker.getInstance().getSelectedDate().value = LocalDate()
            it.postDelayed({ it.isClickable = true }, 1000)
        }
        binding.almanacTitle.almanacBack.setOnClickListener {
            ClickTracker.trackClick(it)
            it.isClickable = false
            finish()
            it.postDelayed({ it.isClickable = true }, 1000)
        }

        binding.almanacTitle.tvAlmanacTitle.setOnClickListener {
            ClickTracker.trackClick(it)
            it.isClickable = false
            // The dialog opens preset to the selected date; a chosen date comes back through
            // calendarListener.
            val date = Tracker.getInstance().getSelectedDate().value
            val calendar = Calendar.getInstance()
            calendar.time = date?.toDate()
            showCalendarDialog(calendar, calendarListener)
            it.postDelayed({ it.isClickable = true }, 1000)
        }

    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun observeViewModel() {
        // The selection is seeded with today before subscribing, so the first emission already
        // carries a date.
        if (Tracker.getInstance().getSelectedDate().value == null) {
            Tracker.getInstance().getSelectedDate().value = LocalDate()
        }

        // Each emission sets the title, hides the jump-to-today button when today is already
        // shown, reloads every section and shows the solar-term label only when the term text is
        // non-empty.
        Tracker.getInstance().getSelectedDate().subscribe(this, Observer<LocalDate> { date ->
            Log.w("devlog", "AlmancActivity  initObserve---" + date?.toString("yyyy年M月d日"))
            binding.almanacTitle.tvAlmanacTitle.text = date?.toString("yyyy年M月d日")

            val isToday = CalendarUtil.isToday(date)
            setViewVisible(binding.almanacTitle.flAlmanacJumpToday, !isToday)
            refreshAll(date ?: LocalDate())

            val term = CalendarUtil.getSolarTerm(date) ?: ""
            setViewVisible(binding.tvAlmanacSolarTerm, term.isNotEmpty())
            binding.tvAlmanacSolarTerm.text = term
        })

    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.calendarStatusBar.let {
            it.layoutParams.height = StatusBarUtil.getStatusBarHeight(this)
        }

        setViewVisible(binding.almanacTitle.almanacBack, true)
    }

    /**
     * bindLunarInfo and loadAlmanacData start background jobs whose text arrives later, while the
     * hourly rows and header are filled at once.
     */
    private fun refreshAll(date: LocalDate) {
        bindLunarInfo(date)
        loadAlmanacData(date)
        bindHourlyJixiong(date)
        updateHeaderVisibility(date)
        binding.advMaterialView.showFeedAd(getHostActivity(), AdConstant.SLOT_BIGHUANGLI)
    }

    private val calendarListener = object : CalendarDialog.OnDateSelectedListener {
        override fun onLunarSwitch(isLunar: Boolean) {
        }

        // The dialog's Calendar is turned into a LocalDate and written to Tracker, which triggers
        // the normal observer refresh.
        override fun onDateSelected(calendar: Calendar) {
            val date = calendar.time
            val localDate = LocalDate.fromDateFields(date).apply {
                Tracker.getInstance().getSelectedDate().value = this
            }
        }

        override fun onFinish() {
        }

    }


    // 添加扩展函数
    private fun TextView.setTextOrEmpty(data: String?) {
        // Null or empty input shows "无"; otherwise each single space is doubled, so "a b" becomes
        // "a  b".
        text = if (TextUtils.isEmpty(data)) "无" else data?.replace(" ", "  ")
    }

    private fun updateHeaderVisibility(date: LocalDate) {
        val dateTime = date.toDate()
        // The header row and its divider are shown only when this text is non-empty.
        val yj = LunarUtil.getHsText(dateTime)
        if (TextUtils.isEmpty(yj)) {
            setViewsVisible(false, binding.vAlmanacHs, binding.tvAlmanacHs)
        } else {
            setViewsVisible(true, binding.vAlmanacHs, binding.tvAlmanacHs)
            binding.tvAlmanacHs.text = yj
        }
    }

    private fun bindHourlyJixiong(date: LocalDate) {
        setHourIndex(date)
        // Only list positions 0 to 12 are used, and each fills layout child index+1, so child 0 is
        // never written. The hour passed to getShichen is index*2; for example, index 3 uses hour
        // 6.
        val currentData = LunarUtil.getHourJxList(date).toMutableList()
        currentData.getCompatList().forEachIndexed { index, it ->
            if (index in 0..12) {
                //时辰
                val sd = LunarUtil.getShichen(index * 2)
                //日期
                val dateTime = date.toDate()
                val time = LunarUtil.getShichenText(dateTime, sd)
                val tv =
                    binding.almanacItem.llHourJxCn.getChildAt(index + 1) as TextView
                tv.text = "$time$it"
                setTextColor(index, tv)
            }
        }
    }

    private fun loadAlmanacData(date: LocalDate) {
        almanacJob?.cancel()
        // The launch runs on Main, the data is computed on Default, and the text views are set
        // back on Main once withContext returns.
        almanacJob = lifecycleScope.launch(Dispatchers.Main) {
            val almanacBean = withContext(Dispatchers.Default) {
                model.getAlmanacData(date)
            }

            binding.almanacItem.tvAlmanacWx.text = almanacBean.wx
            binding.almanacItem.tvAlmanacCs.text = almanacBean.cs
            binding.almanacItem.tvAlmanacZs.text = almanacBean.zhishen
            binding.almanacItem.tvAlmanac12shen.text = almanacBean.jianchu
            binding.almanacItem.tvAlmanacJsyq.text = almanacBean.jsyq
            binding.almanacItem.tvAlmanacJrts.text = almanacBean.taishen
            binding.almanacItem.tvAlmanacXsyj.text = almanacBean.xsyj
            binding.almanacItem.tvAlmanac28star.text = almanacBean.stars28
            binding.almanacItem.tvAlmanacPzbj.text = almanacBean.pzbj
        }
    }

    private fun bindLunarInfo(date: LocalDate) {
        // When the lunar day or its name is null, fresh instances made by reflection stand in, so
        // the text shows their default fields instead of failing on null.
        val lunarCalendar = CalendarUtil.getLunarDay(date)
        // 缺失的农历数据以空实例代替
        binding.tvAlmanacLunar.text =
            "${((lunarCalendar ?: LunarDay::class.java.newInstance()).lunarName ?: LunarName::class.java.newInstance()).monthText}${((lunarCalendar ?: LunarDay::class.java.newInstance()).lunarName ?: LunarName::class.java.newInstance()).dayText}"
        binding.tvAlmanacLunarCn.text = (lunarCalendar ?: LunarDay::class.java.newInstance()).lunarCn


        // The same cancel-then-relaunch pattern keeps yi/ji text from an older date from replacing
        // a newer one.
        yiJiJob?.cancel()
        yiJiJob = lifecycleScope.launch(Dispatchers.Main) {
            val stringsBean = withContext(Dispatchers.Default) {
                LunarManager.getYiJi(date)
            }
            binding.tvAlmanacYi.setTextOrEmpty(stringsBean.getYi())
            binding.tvAlmanacJi.setTextOrEmpty(stringsBean.getJi())
        }
    }


    private fun setHourIndex(date: LocalDate) {
        // Reset first so any date other than today gets no highlighted row.
        hourIndex = -1
        //判断当日是今日
        val today = CalendarUtil.isToday(date)
        if (!today) return
        val now = Calendar.getInstance()
        val hour = now.get(Calendar.HOUR_OF_DAY)
        // Odd hours below 23 round up to the next even hour, then the index is halved: hour 13
        // becomes 14 and row 7, hour 14 is also row 7, hour 0 is row 0. Hour 23 maps to -1, so no
        // row is marked.
        val index = if (hour % 2 == 1 && hour < 23) hour.inc() else hour
        hourIndex = when (index) {
            24 -> 0
            23 -> -1
            else -> index / 2
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Only the row whose index equals hourIndex gets the first color; every other row gets the
     * second.
     */
    fun setTextColor(index: Int, tv: TextView) {
        if (index == hourIndex) {
            tv.setTextColor(Color.parseColor("#D13F3F"))
        } else {
            tv.setTextColor(Color.parseColor("#333333"))
        }
    }

    /**
     * The dialog is created on first open and then reused.
     */
    var dialog: CalendarDialog? = null

    private fun showCalendarDialog(calendar: Calendar, listener: CalendarDialog.OnDateSelectedListener) {
        val calendarDialog = dialog ?: CalendarDialog(this@AlmanacActivity).also {
            dialog = it
        }
        // A tap while the dialog is showing closes it instead of opening it again.
        if (calendarDialog.isShowing) {
            calendarDialog.dismiss()
        } else {
            calendarDialog.apply {
                setCancelable(true)
                setCanceledOnTouchOutside(true)
                show()
                // The date and listener are set after show(), on the same cached instance each
                // time.
                setCalendar(calendar)

                setListener(listener)
            }
        }
    }


    override fun onDestroy() {
        // The dialog is dismissed and its reference dropped before super.onDestroy, so its window
        // does not outlive the activity.
        dialog?.dismiss()
        dialog = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

}
