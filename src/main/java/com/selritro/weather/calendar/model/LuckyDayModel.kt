/*
 * Loads the almanac dates that suit or should be avoided for an action within a date range, groups
 * them by month and shows them in the activity's list. loadLuckyDays runs the date query and a
 * day-info load concurrently on IO, then splits the dates into month groups. Back on Main it
 * builds a header row and a body row for LuckyDayGroupAdapter and shows or hides the empty layout.
 * queryLuckyDays turns each loaded date into a LuckyDayDataBean, and exceedsLimit guards a range
 * against the day cap.
 */
package com.selritro.weather.calendar.model

import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.base.ext.logTagged as report
import app.common.base.ext.setVisibleOrGone as setVisible
import app.common.base.ext.showToast
import com.melrivik.baselibrary.base.BaseViewModel
import app.common.library.utils.AppContext as AppContextHolder
import com.necer.g.c_2
import com.selritro.weather.R
import com.selritro.weather.calendar.activity.LuckyDayActivity
import com.selritro.weather.calendar.adapter.LuckyDayGroupAdapter
import com.selritro.weather.calendar.data.bean.LuckyDayDataBean
import com.selritro.weather.calendar.data.bean.LuckyDayGroupDataBean
import com.selritro.weather.calendar.util.AlmanacDataLoader
import com.selritro.weather.calendar.util.AlmanacUtil
import com.selritro.weather.weather.helper.DateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.LocalDate
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class LuckyDayModel: BaseViewModel() {
    /**
     * Used both as the threshold in exceedsLimit and as the number formatted into its tip.
     */
    private val maxRangeDays = 365
    /**
     * Runs in viewModelScope, so it is cancelled when the ViewModel is cleared. It writes straight
     * into the activity's views, so the activity's layout must contain almanac_rv_luckyday and
     * luck_empty_layout.
     */
    fun loadLuckyDays(
        start: Calendar,
        end: Calendar,
        suitable: Boolean,
        weekendOnly: Boolean,
        action: String,
        luckyDayActivity: LuckyDayActivity
    ) {
        val monthGroups = ArrayList<List<LuckyDayDataBean>>()
        var dataList = ArrayList<LuckyDayDataBean>()
        var totalDays = 0
        // monthGroups, dataList and totalDays are filled inside the IO block and read only after
        // withContext returns, so the Main code below always sees the finished groups.
        viewModelScope.launch(Dispatchers.Main) {
            val adapterData = withContext(Dispatchers.IO) {
                     // The date query and the day-info load run concurrently on IO; the block
                     // yields the day info, while the grouped dates come back through monthGroups.
                     val listDef = async {
                          queryLuckyDays(start, end, suitable, weekendOnly, action)
                }
                val nameDef = async {
                  AlmanacDataLoader.loadDayInfo(action)
                }
                // Both tasks are already running, so the order of the awaits does not serialize
                // them. If either throws, the other is cancelled and the exception leaves
                // withContext, so none of the Main code runs.
                val dayInfo = nameDef.await()
                val luckyDays = listDef.await()

                var previous: LuckyDayDataBean? = null
                // 按月份分组，每组首项记录当月天数
                for (i in luckyDays.indices) {
                    val item = luckyDays[i]
                    // Starts a new group whenever the month changes from the previous item, so it
                    // relies on the dates being in order. For months 3,3,4 the groups are [2
                    // items] and [1 item], totalDays is 3, and the first group's first item has
                    // currMouthCount "2".
                    if (null != item && null != previous && previous.mouth != item.mouth) {
                        // dataList is non-empty here because a non-null previous means an item was
                        // added since the last reset, so first() cannot throw.
                        totalDays += dataList.size
                        dataList.first()?.currMouthCount = dataList.size.toString()
                        // listOf wraps the whole list, so the group is added as one element rather
                        // than as its items.
                        monthGroups.addAll(listOf(dataList))
                        // A fresh list is needed so later items are not appended to the group just
                        // stored.
                        dataList = ArrayList<LuckyDayDataBean>()
                    }
                    dataList.add(item)
                    previous = item
                }
                // Flushes the last group. On an empty result no group is added and totalDays
                // stays 0.
                if (dataList.size > 0) {
                    dataList.first()?.currMouthCount = dataList.size.toString()
                    totalDays += dataList.size
                    monthGroups.addAll(listOf(dataList))
                }
                dayInfo

            }

            val type = adapterData.dateDesc
            val list = monthGroups

            val adapter = ArrayList<LuckyDayGroupDataBean>()

            // Header row (view type 0) carries the activity's type and name, the total count
            // across all groups and the day info's dateDesc.
            adapter.add(LuckyDayGroupDataBean(0,  luckyDayActivity.type,luckyDayActivity.name, totalDays,type))

            // A single body row (view type 1) holds every month group.
            val itemDataBean = LuckyDayGroupDataBean(1)
            itemDataBean.lists = list
            adapter.add(itemDataBean)
            luckyDayActivity.adapter = LuckyDayGroupAdapter(adapter)
            luckyDayActivity.findViewById<RecyclerView>(R.id.almanac_rv_luckyday).adapter = luckyDayActivity.adapter
            luckyDayActivity.findViewById<RecyclerView>(R.id.almanac_rv_luckyday).layoutManager = LinearLayoutManager(luckyDayActivity)

            // There are no groups only when the query returned no dates, so the empty layout and
            // an empty body row appear together.
            if (list.size == 0) {
                luckyDayActivity.findViewById<View>(R.id.luck_empty_layout).setVisible(true)
            } else {
                luckyDayActivity.findViewById<View>(R.id.luck_empty_layout).setVisible(false)
            }

            // Logs the day info's string form under the tag "text".
            report(adapterData.toString(), "text")
        }
    }
    /**
     * Returns true and shows the tip only when the day count is strictly above maxRangeDays. For
     * example, a count of 366 gives true and a count of 365 gives false.
     */
    fun exceedsLimit(start: Calendar,end:Calendar):Boolean{
        return if (DateUtils.dayCount(start, end) > maxRangeDays) {
            showToast( String.format(AppContextHolder.context.getString(R.string.almanac_limit_tips), maxRangeDays) )
            true
        } else {
            false
        }
    }
    /**
     * 查询宜\忌 日期列表
     */
    private suspend fun queryLuckyDays(
        start: Calendar,
        end: Calendar,
        suitable: Boolean,
        weekendOnly: Boolean,
        action: String
    ): List<LuckyDayDataBean> {
        val result = mutableListOf<LuckyDayDataBean>()
        AlmanacDataLoader.loadDates(start, end, suitable, weekendOnly, action).forEach {
            // If parsing fails, the no-arg Date constructor supplies the current time, so the item
            // still appears under today's date.
            val date = DateUtils.parseDate(it.localDate) ?: Date::class.java.newInstance()
            // Takes the date's fields in the default time zone.
            val localDate = LocalDate.fromDateFields(date)
            val afterDayInfo = c_2.s(localDate)
            val dataBean = LuckyDayDataBean().apply {
                setGz(afterDayInfo.bbc)
                setComeDays(afterDayInfo.bbf)
                setWeek(afterDayInfo.week)
                // Year, month and day come from the first three entries of bbd, and loadLuckyDays
                // groups by the month set here.
                setYear(afterDayInfo.bbd[0])
                setMouth(afterDayInfo.bbd[1])
                setDay(afterDayInfo.bbd[2])
                setLocalDate(localDate)
                val lunarText = AlmanacUtil.lunarText(localDate)
                val shen12 = AlmanacUtil.shen12(localDate)
                val zhiShen = AlmanacUtil.zhiShen(localDate)
                // Puts the two labeled values on one line and the lunar text on the next.
                setZhi12StarShen(
                    StringBuilder().append("值神：").append(zhiShen).append(" 十二神："). append(shen12).append("\n").append(lunarText)
                        .toString()
                )
                setLunarMouthDay(afterDayInfo.bbe)
            }
            // Items stay in the order loadDates returns, and the month grouping depends on that
            // order.
            result.add(dataBean)
        }
        return result
    }

}
