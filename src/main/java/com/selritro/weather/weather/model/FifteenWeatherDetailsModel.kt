/*
 * Fills the tabs of a fifteen-day forecast pager with custom views and styles the selected tab.
 * populateTab walks the forecast list by index. For each tab that already exists it inflates a
 * tab_item view, labels it with a relative day or a weekday plus a month/day date taken from the
 * adapter's tabList, and attaches that view to the tab. highlightTab then enlarges and centers
 * both texts, and here it is applied only to the first tab.
 */
package com.selritro.weather.weather.model

import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.melrivik.baselibrary.base.BaseViewModel
import app.common.library.utils.AppContext as AppContextHolder
import com.necer.g.d_2
import com.selritro.weather.R
import com.selritro.weather.calendar.util.AlmanacUtil
import com.selritro.weather.calendar.wegdit.PicIndicatorTabLayout
import com.selritro.weather.weather.adapter.FifteenWeatherVpAdapter
import com.selritro.weather.weather.helper.DateUtils
import com.privovan.shunxin.weather.net.bean.WeatherBean
import java.util.Calendar

class FifteenWeatherDetailsModel : BaseViewModel() {

    private var latData = ""
    private var lngData = ""
    private var cityCodeData = ""
    private var cityNameData = ""

    /**
     * Does nothing when dayData is null, and an index with no matching tab gets null from getTabAt
     * and is skipped.
     */
    fun populateTab(dayData: List<WeatherBean.PredictionBean>?, tabLayout: PicIndicatorTabLayout, fifteenWeatherVpAdapter: FifteenWeatherVpAdapter) {
        dayData?.let {
            for (i in dayData.indices) {
                val tabAt = tabLayout?.getTabAt(i)
                tabAt?.let {
                    // Labels come from the adapter's tabList at the same index, not from dayData,
                    // and a null entry falls back to a freshly created PredictionBean.
                    val tabItem = fifteenWeatherVpAdapter?.tabList?.get(i)
                    val view = LayoutInflater.from(AppContextHolder.context).inflate(R.layout.tab_item, null)
                    (view.findViewById<View>(R.id.tv_week) as TextView).apply {
                        val fctTime = DateUtils.instance.parseToMillis((tabItem ?: WeatherBean.PredictionBean::class.java.newInstance()).fct, "yyyy-MM-dd")
                        val timeString = (tabItem ?: WeatherBean.PredictionBean::class.java.newInstance()).time
                        // The reference day is the item's time field when that is non-empty, and
                        // the device's current date otherwise.
                        val nowCalendar = if (TextUtils.isEmpty(timeString)) Calendar.getInstance() else AlmanacUtil.instance.toCalendar(DateUtils.instance.getDate(timeString!!))
                        val fctCalendar = Calendar.getInstance().apply {
                            timeInMillis = fctTime
                        }
                        // Compares day-of-year numbers: with a reference day of 100, a forecast
                        // day of 100 gives 0 and "今天", day 99 gives 1 and "昨天", and any other
                        // difference shows the weekday text from getWeekText.
                        text = when (nowCalendar[Calendar.DAY_OF_YEAR] - fctCalendar[Calendar.DAY_OF_YEAR]) {
                            0 -> "今天"
                            1 -> "昨天"
                            else -> DateUtils.instance.getWeekText(fctTime)
                        }
                    }

                    (view.findViewById<View>(R.id.tv_date) as TextView).apply {
                        // Reformats fct from yyyy-MM-dd to MM-dd and replaces the dash with a
                        // slash, so month 3 day 5 shows as 03/05.
                        text = DateUtils.instance.formatDate(DateUtils.instance.parseToMillis((tabItem
                                ?: WeatherBean.PredictionBean::class.java.newInstance()).fct, "yyyy-MM-dd"), "MM-dd").replace("-", "/")

                    }
                    tabAt.customView = view
                }
                if (i == 0) tabAt?.let { highlightTab(it) }
            }
        }
    }

    /**
     * Requires a custom view holding tv_week and tv_date; without one the non-null casts throw.
     */
    fun highlightTab(tab: TabLayout.Tab) {
        val week = tab.customView?.findViewById<View>(R.id.tv_week) as TextView
        val date = tab.customView?.findViewById<View>(R.id.tv_date) as TextView
        week.setSelected(true)
        date.setSelected(true)
        // Passes 18 and 15 through d_2.bY and applies the results as pixel sizes.
        week.setTextSize(TypedValue.COMPLEX_UNIT_PX, d_2.bY(18))
        date.setTextSize(TypedValue.COMPLEX_UNIT_PX, d_2.bY(15))
        week.gravity = Gravity.CENTER
        date.gravity = Gravity.CENTER
    }

}
