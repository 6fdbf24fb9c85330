/*
 * Builds the grid for a 40-day weather calendar and loads the 40-day forecast that feeds it.
 * loadForecast reads a per-region copy from SpHelper under "ForthWeather" plus the region code. If
 * that copy is more than five minutes old, it fetches through the weather repository, either by
 * coordinates or by region. Otherwise it republishes the stored copy. Every outcome is posted to
 * the app-wide forecastLiveData, and successful fetches are saved back with a fresh refresh time.
 * populateCalendar runs separately on forecast entries and fills the three lists that the getters
 * expose.
 */
package app.feature.main.core.speech

import androidx.lifecycle.viewModelScope

import com.privovan.shunxin.information.bean.FortyCalendarInfo
import com.privovan.shunxin.weather.net.bean.CurrentWeatherBean
import com.privovan.shunxin.weather.net.bean.FortyWeatherBean
import com.privovan.shunxin.weather.net.bean.Location
import com.privovan.shunxin.weather.net.bean.WeatherBean

import weatherapp.main.core.base.config.AdTypeConstants.AdPlacementConfig.PageNames
import appkit.weather.core.common.ext.getAppViewModel
import appkit.weather.core.common.ext.getWeatherRepository
import appkit.weather.core.common.ext.reportShowDefault
import app.feature.core.util.map.DateFormatter

import app.base.util.text.StringLogUtils

import app.common.library.utils.SpHelper
import app.common.base.viewmodel.ApiViewModel
import com.melrivik.thirdlibrary.net.callback.ApiCallback

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * 40 天天气日历的 ViewModel
 */
class FortyCalendarViewModel : ApiViewModel() {

    /**
     * firstWeeks and secondWeeks each hold at most 21 cells, and firstWeeks counts its leading
     * blank cells toward that limit; overflowDays takes whatever is left. Only populateCalendar
     * fills them.
     */
    private val firstWeeks = mutableListOf<FortyCalendarInfo>()
    private val secondWeeks = mutableListOf<FortyCalendarInfo>()
    private val overflowDays = mutableListOf<FortyCalendarInfo>()

    /**
     * These return the live lists, not copies, so the next populateCalendar call empties what a
     * caller is holding.
     */
    fun getFirstWeeks(): MutableList<FortyCalendarInfo> = firstWeeks
    fun getSecondWeeks(): MutableList<FortyCalendarInfo> = secondWeeks
    fun getOverflowDays(): MutableList<FortyCalendarInfo> = overflowDays

    /** 解析预报数据 */
    fun populateCalendar(ybds: ArrayList<FortyWeatherBean.YbdsBean>): Int {
        // Clearing first stops a repeated call from appending a second calendar onto the first.
        firstWeeks.clear()
        secondWeeks.clear()
        overflowDays.clear()

        // Turns the weekday of the first entry into a column offset, with Sunday as 0 and Saturday
        // as 6; any other text falls back to 0. An empty list throws IndexOutOfBoundsException
        // here.
        val firstWeekday = when (DateFormatter.getWeekText(ybds[0].fct)) {
            "周一" -> 1
            "周二" -> 2
            "周三" -> 3
            "周四" -> 4
            "周五" -> 5
            "周六" -> 6
            "周日" -> 0
            else -> 0
        }

        // Blank cells (empty strings, weather type -1) push the first real day into its weekday
        // column. For example, a Wednesday start adds three blanks.
        for (i in 0 until firstWeekday) {
            val emptyDay = FortyCalendarInfo()
            emptyDay.setNongli("")
            emptyDay.setYinli("")
            emptyDay.setWeatherType(-1)
            firstWeeks.add(emptyDay)
        }

        // With fewer than 40 entries, only the padding is added and the method returns 2.
        if (ybds.size >= 40) {
            for (i in ybds.indices) {
                val day = ybds[i]
                // fct is split as year-month-day. Entries with fewer than three parts are skipped,
                // and a non-numeric part makes toInt throw.
                val parts = day.fct.split("-")
                if (parts.size >= 3) {
                    val item = FortyCalendarInfo()
                    item.setYinli(parts[2])
                    item.setNongli("")
                    item.setWeatherType(-1)
                    // Only the first entry is flagged as today.
                    if (i == 0) {
                        item.setToday(true)
                    }
                    item.setDataTime(day.fct)
                    item.setYear(parts[0].toInt())
                    item.setMonth(parts[1].toInt())
                    item.setDayOfMonth(parts[2].toInt())
                    item.setYbds(day)

                    // Example: 3 blanks plus 40 days leaves 18 days in firstWeeks, 21 in
                    // secondWeeks and 1 in overflowDays, so the method returns 3. With 0 blanks,
                    // the split is 21 and 19 with no overflow, and it returns 2.
                    if (firstWeeks.size < 21) {
                        firstWeeks.add(item)
                    } else if (secondWeeks.size < 21) {
                        secondWeeks.add(item)
                    } else {
                        overflowDays.add(item)
                    }
                }
            }
        }

        // Returns 2 when everything fits in the two 21-cell lists and 3 when overflowDays is in
        // use.
        return if (overflowDays.isEmpty()) 2 else 3
    }

    fun loadForecast(isLocation: Boolean, regionCode: String, regionName: String) {
        val cached = SpHelper.getObject(
            "ForthWeather" + regionCode,
            FortyWeatherBean::class.java
        )
        // Stale means more than 300,000 ms apart. Because of abs, a stored time more than five
        // minutes in the future also counts as stale.
        if (abs(System.currentTimeMillis() - (cached ?: FortyWeatherBean::class.java.newInstance()).getRefreshTime()) > 1000 * 60 * 5) {
            if (isLocation) {
                // fetchDefaultValue is called once per argument. Each null level is replaced by a
                // new empty instance, so missing data gives the fields of an empty Location.
                fetchByLocation(
                    (((StringLogUtils.fetchDefaultValue() ?: CurrentWeatherBean::class.java.newInstance()).weather
                        ?: WeatherBean::class.java.newInstance()).location ?: Location::class.java.newInstance()).lng,
                    (((StringLogUtils.fetchDefaultValue() ?: CurrentWeatherBean::class.java.newInstance()).weather
                        ?: WeatherBean::class.java.newInstance()).location ?: Location::class.java.newInstance()).lat,
                    (((StringLogUtils.fetchDefaultValue() ?: CurrentWeatherBean::class.java.newInstance()).weather
                        ?: WeatherBean::class.java.newInstance()).location ?: Location::class.java.newInstance()).province,
                    (((StringLogUtils.fetchDefaultValue() ?: CurrentWeatherBean::class.java.newInstance()).weather
                        ?: WeatherBean::class.java.newInstance()).location ?: Location::class.java.newInstance()).city,
                    (((StringLogUtils.fetchDefaultValue() ?: CurrentWeatherBean::class.java.newInstance()).weather
                        ?: WeatherBean::class.java.newInstance()).location ?: Location::class.java.newInstance()).district,
                    (((StringLogUtils.fetchDefaultValue() ?: CurrentWeatherBean::class.java.newInstance()).weather
                        ?: WeatherBean::class.java.newInstance()).location ?: Location::class.java.newInstance()).locationType.toString(),
                    regionCode, regionName
                )
            } else {
                // Here the cache key and the request both use only the region code and name.
                fetchByRegion(regionCode, regionName)
            }
        } else {
            // The cached copy is posted after 500 ms on viewModelScope, so clearing the ViewModel
            // first cancels it.
            viewModelScope.launch {
                delay(500)
                getAppViewModel().forecastLiveData.setValue(cached)
            }
        }
    }

    private fun fetchByRegion(regionCode: String, regionName: String) {
        callNativeApi(
            { getWeatherRepository().fetchForecastByRegion(regionCode, regionName) },
            object : ApiCallback<FortyWeatherBean>() {
                // Posts the result, or an empty bean when it is null, then stores a bean stamped
                // with the current time. The next loadForecast within five minutes reads that
                // stored bean.
                override fun onSuccess(result: FortyWeatherBean?) {
                    super.onSuccess(result)
                    getAppViewModel().forecastLiveData.setValue(result ?: FortyWeatherBean::class.java.newInstance())
                    SpHelper.putObject(
                        "ForthWeather" + regionCode,
                        (result ?: FortyWeatherBean::class.java.newInstance()).also {
                            it.setRefreshTime(System.currentTimeMillis())
                        }
                    )
                }

                // Failure posts an empty bean and reports the page name. Nothing is stored, so the
                // next call fetches again.
                override fun onError(code: Int, msg: String) {
                    super.onError(code, msg)
                    getAppViewModel().forecastLiveData.setValue(FortyWeatherBean())
                    reportShowDefault(PageNames.getPageName())
                }
            }
        )
    }

    /**
     * Same flow as fetchByRegion, but the request uses coordinates and names. The cache is still
     * keyed by regionCode.
     */
    private fun fetchByLocation(
        lng: String, lat: String, provinceCn: String, cityCn: String,
        countryCn: String, originType: String, regionCode: String, regionName: String
    ) {
        callNativeApi(
            {
                getWeatherRepository().fetchForecastByLocation(
                    lng, lat, provinceCn, cityCn, countryCn, originType, regionCode, regionName
                )
            },
            object : ApiCallback<FortyWeatherBean>() {
                override fun onSuccess(result: FortyWeatherBean?) {
                    super.onSuccess(result)
                    getAppViewModel().forecastLiveData.setValue(result ?: FortyWeatherBean::class.java.newInstance())
                    SpHelper.putObject(
                        "ForthWeather" + regionCode,
                        (result ?: FortyWeatherBean::class.java.newInstance()).also {
                            it.setRefreshTime(System.currentTimeMillis())
                        }
                    )
                }

                override fun onError(code: Int, msg: String) {
                    super.onError(code, msg)
                    getAppViewModel().forecastLiveData.setValue(FortyWeatherBean())
                    reportShowDefault(PageNames.getPageName())
                }
            }
        )
    }
}
