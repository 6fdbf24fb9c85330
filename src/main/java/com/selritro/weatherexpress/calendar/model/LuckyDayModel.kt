/*
 * Backs the lucky-day query screen. It checks a date range against a day limit, then loads
 * matching days and an action record at the same time off the main thread. Each returned term
 * becomes a LuckyDay with lunar and almanac fields, and runs of consecutive days with the same key
 * are grouped. A header group and a day-list group then go to the activity's RecyclerView.
 * showLuckyDays applies no range limit of its own; only exceedsDayLimit does.
 */
package com.selritro.weatherexpress.calendar.model

import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyralin.baselibrary.base.BaseViewModel
import com.cyralin.baselibrary.ext.logText
import com.cyralin.baselibrary.ext.setVisible
import com.cyralin.baselibrary.ext.showToast
import com.cyralin.baselibrary.utils.AppContext
import com.cyralin.weatherexpress.R
import com.cyralin.weatherexpress.calendar.data.bean.LuckyDay
import com.cyralin.weatherexpress.calendar.data.bean.LuckyDayGroup
import com.cyralin.weatherexpress.calendar.adapter.LuckyDayGroupAdapter
import com.cyralin.weatherexpress.weather.util.DateFormatter
import com.selritro.weatherexpress.calendar.data.AlmanacCalculator
import com.selritro.weatherexpress.calendar.data.AlmanacRepository
import com.selritro.weatherexpress.calendar.activity.LuckyDayActivity
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 吉日查询的ViewModel
 */
class LuckyDayModel: BaseViewModel() {

    /**
     * Upper bound in days; the check uses a strict greater-than, so a span of exactly 365 days is
     * still accepted.
     */
    private val maxDayRange = 365

    /**
     * 判断查询范围是否超出限制
     */
    fun exceedsDayLimit(start: Calendar, end: Calendar): Boolean {
        // For example, 366 days exceeds the bound, so the formatted tip is shown as a toast and
        // true is returned; 365 returns false with no toast.
        val days: Int = DateFormatter.daysBetween(start, end)
        if (days > maxDayRange) {
            val showTips = String.format(AppContext.getContext().getString(R.string.almanac_limit_tips), maxDayRange)
            showToast(showTips)
            return true
        }
        return false
    }

    /**
     * Work runs on IO and returns to Main, so the adapter and view updates below happen on the UI
     * thread. The header group carries the total day count and the record's dateDesc.
     */
    fun showLuckyDays(start: Calendar, end: Calendar, isDesc: Boolean, isLuckyDay: Boolean, action: String, luckyDayActivity: LuckyDayActivity) {
        viewModelScope.launch(Dispatchers.Main) {
            val luckyDays = ArrayList<LuckyDay>()
            var count = 0
            val almanacRecord = withContext(Dispatchers.IO) {
                val luckyDayDeferred = async { fetchLuckyDays(start, end, isDesc, isLuckyDay, action) }
                // Starts alongside the day fetch, so both loads overlap; the order of the two
                // awaits does not change the result.
                val recordDeferred = async { AlmanacRepository.loadRecord(action) }
                val record = recordDeferred.await()
                val fetchedDays = luckyDayDeferred.await()
                var group = ArrayList<LuckyDay>()
                var last: LuckyDay? = null
                for (day in fetchedDays) {
                    // Only adjacent days are merged, so equal keys separated by another key form
                    // separate groups. For keys A, A, B, A the counts are "2", "1", "1" and the
                    // total is 4.
                    if (last != null && last.key != day.key) {
                        // 分组变化时，把上一组的天数记在组首并加入结果
                        count += group.size
                        // group is never empty here, because last is non-null only after a day was
                        // added to it, so first() cannot throw.
                        group.first().count = group.size.toString()
                        luckyDays.addAll(group.toList())
                        group = ArrayList()
                    }
                    group.add(day)
                    last = day
                }
                // 收尾
                if (group.size > 0) {
                    group.first().count = group.size.toString()
                    count += group.size
                    luckyDays.addAll(group.toList())
                }
                record
            }

            val groups = ArrayList<LuckyDayGroup>()
            groups.add(LuckyDayGroup(0, luckyDayActivity.type, luckyDayActivity.name, count, almanacRecord.dateDesc))
            val dayGroup = LuckyDayGroup(1)
            dayGroup.setLuckyDays(luckyDays)
            groups.add(dayGroup)
            luckyDayActivity.groupAdapter = LuckyDayGroupAdapter(groups)
            luckyDayActivity.findViewById<RecyclerView>(R.id.almanac_rv_luckyday).setAdapter(luckyDayActivity.groupAdapter)
            luckyDayActivity.findViewById<RecyclerView>(R.id.almanac_rv_luckyday).setLayoutManager(LinearLayoutManager(luckyDayActivity))
            // An empty result shows the empty layout and hides the list.
            if (luckyDays.size == 0) {
                luckyDayActivity.findViewById<View>(R.id.luck_empty_layout).setVisible(true)
                luckyDayActivity.findViewById<View>(R.id.almanac_rv_luckyday).setVisible(false)
            } else {
                luckyDayActivity.findViewById<View>(R.id.luck_empty_layout).setVisible(false)
                luckyDayActivity.findViewById<View>(R.id.almanac_rv_luckyday).setVisible(true)
            }
            logText(almanacRecord.toString(), "text")
        }
    }

    /**
     * 获取查询范围内日期
     */
    private suspend fun fetchLuckyDays(startDate: Calendar, endDate: Calendar, isDesc: Boolean, isLuckyDay: Boolean, actionName: String): List<LuckyDay> {
        val terms = AlmanacRepository.loadSolarTerms(startDate, endDate, isDesc, isLuckyDay, actionName)
        val luckyDays: MutableList<LuckyDay> = ArrayList()
        for (term in terms) {
            // When parsing returns null, a new no-argument Date is used, which holds the current
            // time.
            val date: Date = DateFormatter.parseDate(term.date) ?: Date::class.java.newInstance()
            val localDate = org.a.a.m.j(date)
            val calendarDate = com.necer.g.c_2.r(localDate)
            val luckDay = LuckyDay()
            luckDay.lunarDay = calendarDate.aOU
            luckDay.lunarMonth = calendarDate.aPa
            luckDay.week = calendarDate.aOZ
            // Indexes 0, 1 and 2 of aOX fill yi, ji and xiongSha, so aOX needs at least three
            // entries.
            luckDay.yi = calendarDate.aOX[0]
            luckDay.ji = calendarDate.aOX[1]
            luckDay.xiongSha = calendarDate.aOX[2]
            luckDay.date = localDate
            val dayDesc: String = AlmanacCalculator.getDayDesc(localDate)
            val twelveGod: String = AlmanacCalculator.getTwelveGod(localDate)
            // Value god and twelve god are joined on one line, with the day description on the
            // next line.
            luckDay.description = "值神：" + AlmanacCalculator.getValueGod(localDate) + " 十二神：" + twelveGod + "\n" + dayDesc
            luckDay.lunarFestival = calendarDate.aOY
            luckyDays.add(luckDay)
        }
        return luckyDays
    }
}
