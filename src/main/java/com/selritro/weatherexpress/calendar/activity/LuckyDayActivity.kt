/*
 * Runs a date-range search screen for the name and type passed in the intent. initView fills both
 * date rows and asks the injected LuckyDayModel to showLuckyDays for the range. Tapping a date row
 * opens a ButtomTimeSelect dialog and sets selectingStart, which the shared callback reads to
 * decide which end of the range the picked date replaces. The picker callback, the week-only
 * checkbox and the first load all make the same showLuckyDays call with startCalendar,
 * endCalendar, the flag from isLuckyType and onlyWeek, while dayInterval holds the gap used to
 * move the other end.
 */
package com.selritro.weatherexpress.calendar.activity

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.necer.g.c_2
import com.cyralin.baselibrary.base.AacActivity
import com.cyralin.baselibrary.base.BaseViewModel
import com.cyralin.baselibrary.utils.StatusBarUtil
import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.calendar.adapter.LuckyDayGroupAdapter
import com.cyralin.weatherexpress.calendar.wegdit.ButtomTimeSelect
import com.cyralin.weatherexpress.weather.util.DateFormatter
import com.selritro.weatherexpress.calendar.model.LuckyDayModel
import kotlinx.android.synthetic.main.almanac_activity_lucky_day.*
import org.koin.android.ext.android.inject
import java.util.Calendar
import kotlin.math.abs

/**
 * 宜忌搜索页
 */
class LuckyDayActivity : AacActivity(), View.OnClickListener {

    lateinit var groupAdapter: LuckyDayGroupAdapter
    /**
     * Exposed as a plain field for Java callers; set from the "name" extra in initView and used as
     * the search keyword.
     */
    @JvmField
    var name: String? = null
    @JvmField
    var type: String? = null//宜忌
    /**
     * Toggled by cb_only_week and passed unchanged to every showLuckyDays call.
     */
    private var onlyWeek = false

    override fun getViewModel(): BaseViewModel {
        return model
    }

    override fun initListener() {
        super.initListener()
        // ignore repeated taps for a second
        public_toolbar_back.setOnClickListener {
            // The button is disabled before finish and re-enabled after 1000 ms, so taps during
            // the closing animation are ignored.
            it.isClickable = false
            finish()
            it.postDelayed({ it.isClickable = true }, 1000L)
        }
    }

    override fun initView(bundle: Bundle?) {
        ld_stateBar?.layoutParams?.height = StatusBarUtil.getStatusBarHeight(this)
        name = intent?.getStringExtra("name")
        type = intent?.getStringExtra("type")
        public_toolbar_title.text = type + name
        luck_search_start_container.setOnClickListener(this@LuckyDayActivity)
        luck_search_end_container.setOnClickListener(this@LuckyDayActivity)
        // Starts the range one month long; Calendar rolls over, so a start of Dec 15 gives an end
        // of Jan 15 of the next year.
        endCalendar[Calendar.MONTH] = startCalendar[Calendar.MONTH] + 1
        bindDateViews(tv_start_date, startCalendar, tv_start_date_lunar)
        bindDateViews(tv_end_date, endCalendar, tv_end_date_lunar)

        dateSelectListener = object : ButtomTimeSelect.TimeSelectCallback {
            override fun onTimeSelected(calendarData: Calendar) {
                if (selectingStart) {
                    // A pick that LuckyDayModel rejects is dropped: no view changes and no new
                    // search.
                    if (model
                            .exceedsDayLimit(calendarData, endCalendar)
                    ) {
                        return
                    }
                    startCalendar = calendarData
                    bindDateViews(
                        tv_start_date,
                        startCalendar,
                        tv_start_date_lunar
                    )
                    // When this dayDiff is zero or more after a new start, the end is rebuilt from
                    // the picked date; otherwise the current gap is saved in dayInterval for later
                    // picks.
                    if (DateFormatter.dayDiff(endCalendar, startCalendar) >= 0) {
                        endCalendar = Calendar.getInstance().apply {
                            this.time = calendarData.time
                            // While dayInterval still holds 32767, the end is set one month later,
                            // so Mar 10 gives Apr 10. Otherwise the stored gap is used: a gap of
                            // -5 gives Mar 15 through abs.
                            if (dayInterval == 32767) {
                                set(Calendar.MONTH, calendarData[Calendar.MONTH] + 1)
                            } else {

                                add(Calendar.DATE, abs(dayInterval))
                            }
                        }
                        bindDateViews(
                            tv_end_date,
                            endCalendar,
                            tv_end_date_lunar
                        )
                    } else {
                        dayInterval =
                            DateFormatter.dayDiff(endCalendar, startCalendar)
                    }
                } else {
                    if (model
                            .exceedsDayLimit(startCalendar, calendarData)
                    ) {
                        return
                    }
                    endCalendar = calendarData
                    bindDateViews(
                        tv_end_date,
                        endCalendar,
                        tv_end_date_lunar
                    )
                    // Mirrors the start branch: the start is rebuilt by stepping back one month or
                    // abs(dayInterval) days from the picked end.
                    if (DateFormatter.dayDiff(endCalendar, startCalendar) >= 0) {
                        startCalendar = Calendar.getInstance().apply {
                            this.time = calendarData.time
                            if (dayInterval == 32767) {
                                set(Calendar.MONTH, calendarData[Calendar.MONTH] - 1)
                            } else {
                                add(Calendar.DATE, -abs(dayInterval))
                            }
                        }
                        bindDateViews(
                            tv_start_date,
                            startCalendar,
                            tv_start_date_lunar
                        )
                    } else {
                        dayInterval =
                            DateFormatter.dayDiff(endCalendar, startCalendar)
                    }
                }
                // The search is rerun only when both extras are non-empty, which also keeps
                // isLuckyType from meeting a null type.
                if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(name)) {
                    model
                        .showLuckyDays(
                            startCalendar,
                            endCalendar,
                            this@LuckyDayActivity.isLuckyType(),
                            onlyWeek,
                            name ?: "",
                            this@LuckyDayActivity
                        )
                }
            }

        }
        cb_only_week.setOnCheckedChangeListener { _, isChecked ->
            onlyWeek = isChecked
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(name)) {
                model.showLuckyDays(
                    startCalendar,
                    endCalendar,
                    this@LuckyDayActivity.isLuckyType(),
                    onlyWeek,
                    name ?: "",
                    this@LuckyDayActivity
                )
            }
        }
        // The first load checks only that type is not null, so an empty type still triggers a
        // search here.
        if (type != null) {
            model
                .showLuckyDays(
                    startCalendar,
                    endCalendar,
                    this@LuckyDayActivity.isLuckyType(),
                    onlyWeek,
                    name ?: "",
                    this
                )
        }
        tv_empty_desc.text = getString(R.string.almanac_lucky_search_empty)
    }

    private fun isLuckyType(): Boolean {
        // The !! throws when type is null, so every caller checks type first. A type containing
        // "宜" asks for suitable days, and any other type asks for the opposite.
        return type!!.contains("宜")
    }

    private var dateSelectListener: ButtomTimeSelect.TimeSelectCallback? = null

    /**
     * 是否正在选择 开始事件
     */
    private var selectingStart = false


    /**
     * 设置时间和yl
     */
    private fun bindDateViews(
        tvStartDate: TextView,
        startCalendar: Calendar,
        tvStartDateLunar: TextView
    ) {
        tvStartDate.text =
            DateFormatter.formatDate(startCalendar.time, "yyyy.MM.dd")
        // The text is aPi followed by aPh. Five or more characters are drawn at 14sp and shorter
        // text at 16sp, so long labels fit the row.
        c_2.a(startCalendar).run {
            val dateString = aPi + aPh
            if (dateString.length >= 5) {
                tvStartDateLunar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
            } else {
                tvStartDateLunar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            }
            tvStartDateLunar.text = dateString
        }
    }

    /**
     * The start and end dates are replaced on each accepted pick rather than changed in place.
     * bindDateViews has to be called again after each change so that the text views stay in step.
     */
    private var startCalendar: Calendar = Calendar.getInstance()
    private var endCalendar: Calendar = Calendar.getInstance()
    /**
     * 32767 marks that no gap has been stored yet, so the callback falls back to a one-month
     * shift.
     */
    private var dayInterval = 32767

    override fun getLayoutId(): Int {
        return R.layout.almanac_activity_lucky_day
    }

    /**
     * The model is resolved lazily through Koin on first access, which includes getViewModel.
     */
    protected val model by inject<LuckyDayModel>()

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.luck_search_start_container -> {
                // selectingStart is set after show, but the callback reads it only when the user
                // picks a date, so it already holds the right side.
                ButtomTimeSelect(startCalendar, dateSelectListener)
                    .show(supportFragmentManager, "LDStartSeleted")
                selectingStart = true
            }
            R.id.luck_search_end_container -> {
                ButtomTimeSelect(endCalendar, dateSelectListener)
                    .show(supportFragmentManager, "LDEndSeleted")
                selectingStart = false
            }
        }
    }

}
