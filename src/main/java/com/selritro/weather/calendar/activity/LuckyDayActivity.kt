/*
 * Shows a screen that lists lucky days for a category taken from the intent extras "type" and
 * "name", between a start date and an end date the user picks. initData binds both dates and wires
 * the pickers, the week-only checkbox and the first load. Each date picked in a ButtomTimeSelect
 * returns through one shared listener, and isSelectingStart decides which end of the range it
 * sets. When a pick reaches past the other date, that other date is pushed along to keep the span.
 * The page then calls model.loadLuckyDays again with the current range and filters.
 */
package com.selritro.weather.calendar.activity

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.applog.c.a_2
import com.melrivik.baselibrary.base.BaseViewModel
import com.melrivik.thirdlibrary.utils.StatusBarUtil
import com.melrivik.baselibrary.widget.BlodTextView
import com.necer.b.d_2
import com.necer.g.c_2
import com.selritro.weather.R
import com.selritro.weather.base.AacBaseActivity
import com.selritro.weather.calendar.adapter.LuckyDayGroupAdapter
import com.selritro.weather.calendar.model.LuckyDayModel
import com.selritro.weather.calendar.wegdit.ButtomTimeSelect
import com.selritro.weather.weather.helper.DateUtils
import org.koin.android.ext.android.inject
import java.util.Calendar
import kotlin.math.abs

class LuckyDayActivity : AacBaseActivity(), View.OnClickListener {

    /**
     * The back button disables itself before finish() and re-enables after 1000 ms, so repeated
     * taps during the close do not run it twice.
     */
    override fun afterViewInit() {
        super.afterViewInit()
        findViewById<android.widget.RelativeLayout>(R.id.public_toolbar_back).setOnClickListener(object : android.view.View.OnClickListener {
            public override fun onClick(view: android.view.View?) {
                a_2.onClick(view)
                view?.isClickable = false
                finish()
                view?.postDelayed(java.lang.Runnable { view?.isClickable = true }, 1000L)
            }

        })
    }

    private var onlyWeek = false
    /**
     * Set by onClick and read later by the shared date listener, so it must match the picker that
     * was opened last.
     */
    private var isSelectingStart = false

    lateinit var adapter: LuckyDayGroupAdapter

    private var timeSelectListener: ButtomTimeSelect.DateSelectListener? = null

    @JvmField
    var name: String? = null
    @JvmField
    var type: String? = null

    /**
     * Injected lazily by Koin and also handed to the base class through getViewModel.
     */
    protected val model: LuckyDayModel by inject()

    override fun getViewModel(): BaseViewModel? = model

    override fun getLayoutId(): Int = R.layout.almanac_activity_lucky_day

    /**
     * Both dates start at the current moment; initData then moves endDate one month ahead.
     */
    private var startDate: Calendar = Calendar.getInstance()
    private var endDate: Calendar = Calendar.getInstance()

    // 32767 means no day span has been fixed yet, so a one-month span is used
    private var dayStep = 32767

    override fun initData(savedInstanceState: Bundle?) {

        // Sizes the placeholder view to the status bar height so the content starts below it.
        findViewById<View>(R.id.ld_stateBar)?.layoutParams?.height = StatusBarUtil.getStatusBarHeight(this)

        name = intent?.getStringExtra("name")
        type = intent?.getStringExtra("type")

        findViewById<BlodTextView>(R.id.public_toolbar_title).text = "$type$name"

        findViewById<LinearLayout>(R.id.luck_search_start_container).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.luck_search_end_container).setOnClickListener(this)
        // Calendar is lenient by default, so on December 15 setting month 12 rolls endDate to
        // January 15 of the next year.
        endDate.set(Calendar.MONTH, startDate.get(Calendar.MONTH) + 1)

        var tvStartDate = findViewById<TextView>(R.id.tv_start_date)
        var tvStartLunar = findViewById<TextView>(R.id.tv_start_date_lunar)
        bindDateView(tvStartDate, startDate, tvStartLunar)

        var tvEndDate = findViewById<TextView>(R.id.tv_end_date)
        var tvEndLunar = findViewById<TextView>(R.id.tv_end_date_lunar)
        bindDateView(tvEndDate, endDate, tvEndLunar)



        // Every date picked in either picker arrives here; isSelectingStart chooses which end it
        // replaces.
        timeSelectListener = object : ButtomTimeSelect.DateSelectListener {
            override fun onDateSelected(calendarData: Calendar) {

                if (isSelectingStart) {
                    // When the model reports the new range over its limit, the pick is dropped
                    // with no change on screen and no reload.
                    if(model.exceedsLimit(calendarData, endDate)) return
                    startDate = calendarData
                    var tvStartDate = findViewById<TextView>(R.id.tv_start_date)
                    var tvStartLunar = findViewById<TextView>(R.id.tv_start_date_lunar)
                    bindDateView(tvStartDate, startDate, tvStartLunar)

                    // A non-negative result takes the branch the inline comment marks as the start
                    // crossing the end; the end is then rebuilt from a copy of the picked time.
                    if (DateUtils.daysBetween(endDate, startDate) >= 0) {//开始时间跨结束时间
                        val date = Calendar.getInstance()
                        date.time = calendarData.time

                        // With no stored step the span becomes one month; otherwise it is the
                        // stored day count, e.g. dayStep -7 puts the end 7 days after the new
                        // start.
                        if (dayStep == 32767) {
                            date.set(Calendar.MONTH, calendarData[Calendar.MONTH] + 1)
                        } else {
                            date.add(Calendar.DAY_OF_MONTH, abs(dayStep))
                        }
                        endDate = date

                        var tvEndDate = findViewById<TextView>(R.id.tv_end_date)
                        var tvEndLunar = findViewById<TextView>(R.id.tv_end_date_lunar)
                        bindDateView(tvEndDate, endDate, tvEndLunar)
                    } else {
                        // This branch runs only when the result is negative, so dayStep always
                        // holds a negative count; abs() is applied wherever it is used.
                        dayStep = DateUtils.daysBetween(endDate, startDate)
                    }

                } else {
                    // The same check as for a start pick, run with the picked value as the end
                    // date.
                    if(model.exceedsLimit(startDate, calendarData)) return
                    endDate = calendarData

                    var tvEndDate = findViewById<TextView>(R.id.tv_end_date)
                    var tvEndLunar = findViewById<TextView>(R.id.tv_end_date_lunar)
                    bindDateView(tvEndDate, endDate, tvEndLunar)

                    if (DateUtils.daysBetween(endDate, startDate) >= 0) {//开始时间跨结束时间
                        val date = Calendar.getInstance()
                        date.time = calendarData.time
                        if (dayStep == 32767) {
                            // Mirrors the start case backwards, e.g. a January pick gives month
                            // -1, which rolls to December of the previous year.
                            date.set(Calendar.MONTH, calendarData[Calendar.MONTH] - 1)
                        } else {
                            date.add(Calendar.DAY_OF_MONTH, -abs(dayStep))
                        }
                        startDate = date

                        var tvStartDate = findViewById<TextView>(R.id.tv_start_date)
                        var tvStartLunar = findViewById<TextView>(R.id.tv_start_date_lunar)
                        bindDateView(tvStartDate, startDate, tvStartLunar)
                    } else {
                        dayStep = DateUtils.daysBetween(endDate, startDate)
                    }
                }

                // A reload needs both extras to be non-empty.
                if (!type.isNullOrEmpty() && !name.isNullOrEmpty()) {
                    model.loadLuckyDays(startDate, endDate, isSuitableType(), onlyWeek, name ?: "", this@LuckyDayActivity)
                }

            }

            override fun onFinish() {
                super.onFinish()
            }
        }

        // Toggling the checkbox stores the filter and reloads the same range.
        findViewById<CheckBox>(R.id.cb_only_week).setOnCheckedChangeListener { compoundButton, isChecked ->
            a_2.onCheckedChanged(compoundButton, isChecked)
            onlyWeek = isChecked

            if (!type.isNullOrEmpty() && !name.isNullOrEmpty()) {
                model.loadLuckyDays(startDate, endDate, isSuitableType(), onlyWeek, name ?: "", this@LuckyDayActivity)
            }
        }

        // The first load checks only that type is not null, unlike the reloads, which also need a
        // non-empty name.
        if (type != null) {
            model.loadLuckyDays(startDate, endDate, isSuitableType() , onlyWeek , name ?: "" , this)
        }
        findViewById<TextView>(R.id.tv_empty_desc).text = getString(R.string.almanac_lucky_search_empty)
    }

    /**
     * Picks between the two kinds of lucky-day query by whether type contains that character; it
     * fails if type is null.
     */
    private fun isSuitableType(): Boolean {
        return type!!.contains("宜")
    }

    private fun bindDateView(dateView: TextView, calendar: Calendar, lunarView: TextView) {

        dateView.text = DateUtils.formatDate(calendar.time, "yyyy.MM.dd")
        val dateInfo: d_2 = c_2.a(calendar)
        val lunarText: String = dateInfo.bbn + dateInfo.bbm
        // Text of five or more characters is drawn at 14sp instead of 16sp.
        if (lunarText.length >= 5) {
            lunarView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        } else {
            lunarView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }

        lunarView.text = lunarText
    }

    override fun onClick(v: View?) {
        a_2.onClick(v)
        v?.let {
            if (it.id == com.cyralin.weatherexpress.R.id.luck_search_start_container) {
                ButtomTimeSelect(startDate, timeSelectListener).show(supportFragmentManager, "LDStartSeleted")
                // The flag is set after show(), but it is read only when a date is picked, so the
                // pick still goes to the right end.
                isSelectingStart = true
            } else if (it.id == com.cyralin.weatherexpress.R.id.luck_search_end_container) {
                ButtomTimeSelect(endDate, timeSelectListener).show(supportFragmentManager, "LDEndSeleted")
                isSelectingStart = false
            }
        }
    }
}
