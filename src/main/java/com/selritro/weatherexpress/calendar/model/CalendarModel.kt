/*
 * Loads one year's holiday data, from a per-year cache or from the holiday service, and splits it
 * into rest days and work days. loadHolidays reuses the cached map only if its marker entry,
 * stored under the cache key itself, holds today's day of year. Otherwise it fetches, saves the
 * result with a fresh marker and passes it to dispatchHolidays. dispatchHolidays skips the marker,
 * parses each value as HolidayInfo and reports type 1 keys as rest days and type 2 keys as work
 * days through resultCallback, which must be set before loading.
 */
package com.selritro.weatherexpress.calendar.model

import android.annotation.SuppressLint
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.cyralin.baselibrary.base.BaseViewModel
import com.cyralin.baselibrary.ext.safely
import com.cyralin.baselibrary.net.callback.ResponseCallback
import com.cyralin.baselibrary.utils.CacheStore
import com.cyralin.weatherexpress.calendar.data.bean.HolidayInfo
import com.cyralin.weatherexpress.weather.config.CacheKeys
import com.cyralin.weatherexpress.weather.ext.AdSwitch
import com.cyralin.weatherexpress.weather.net.ApiProvider
import org.a.a.m
import java.util.Calendar
import java.util.Comparator
import java.util.SortedMap

class CalendarModel : BaseViewModel() {
    /**
     * Receives the rest-day keys, then the work-day keys; while null, results are dropped.
     */
    var resultCallback: ((ArrayList<String>,ArrayList<String>)->Unit)? = null

    @SuppressLint("CheckResult")
    fun loadHolidays(localDate: m) {
        val mYear = localDate.year
        val nowDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        // The year is appended to the key, so each year has its own cache entry.
        val cacheAll: MutableMap<Any?, Any?>? = CacheStore.get(CacheKeys.HOLIDAY_CACHE_KEY + mYear, MutableMap::class.java)?.toMutableMap()
        // the entry stored under the cache key holds the day of year on which the data was cached
        if (cacheAll != null && cacheAll.isNotEmpty()) {
            // The marker is a string, e.g. data saved on day 45 is reused on day 45 and refetched
            // on day 46.
            if (cacheAll[CacheKeys.HOLIDAY_CACHE_KEY + mYear] == nowDay.toString()) {
                dispatchHolidays(cacheAll)
                return
            }
        }
        val map = hashMapOf("year" to mYear.toString(), "service" to "App.Tools.Holiday")
        val sortedParams: SortedMap<String, String> = map.toSortedMap(ReverseKeyComparator<String>())
        // The sign comes from the JSON of the two-entry map and is sent with the year in the URL.
        val sign = AdSwitch.encrypt(Gson().toJson(map))
        val new = CacheKeys.HOLIDAY_URL + "&year=$mYear&sign=$sign"
        request({
            ApiProvider.getHolidayService().getHolidays(new)
        }, object : ResponseCallback() {
            override fun onSuccess(data: JsonElement?) {
                super.onSuccess(data)
                val mData = data.toString()
                // An empty body is still cached with only the marker, so no new request is made
                // that day.
                if(mData.isEmpty()){
                    val result = hashMapOf<Any?, Any?>()
                    result[CacheKeys.HOLIDAY_CACHE_KEY+mYear] = nowDay.toString()
                    CacheStore.put(CacheKeys.HOLIDAY_CACHE_KEY+mYear, result)
                    dispatchHolidays(result)
                }else {
                    val listData: MutableMap<Any?, Any?>? =
                        Gson().fromJson(data.toString(), Map::class.java)?.toMutableMap()
                    // A fresh map replaces a null or empty parse, so the marker can always be
                    // added.
                    val result = if(listData.isNullOrEmpty()){
                        hashMapOf<Any?, Any?>()
                    }else{
                        listData
                    }
                    // The marker sits in the same map as the holidays; dispatchHolidays filters it
                    // out by key.
                    result[CacheKeys.HOLIDAY_CACHE_KEY+mYear] = nowDay.toString()
                    CacheStore.put(CacheKeys.HOLIDAY_CACHE_KEY + mYear, result)
                    dispatchHolidays(result)
                }
            }
        })
    }

    fun dispatchHolidays(map : Map<*, *>){
        val gson = Gson()
        val mRestDays: ArrayList<String>
        val mWorkDays: ArrayList<String>
        mRestDays = arrayListOf()
        mWorkDays = arrayListOf()
        map.forEach {
            val cts = it.key.toString()
            // Any key containing the cache key text is skipped, which excludes the marker.
            if(!cts.contains(CacheKeys.HOLIDAY_CACHE_KEY)) {
                var holiday: HolidayInfo? = null
                // A value that fails to parse leaves holiday null, and its key is ignored.
                safely {
                    holiday = gson.fromJson(it.value.toString(),HolidayInfo::class.java)
                }
                if(null != holiday && holiday!!.type == 1){
                    mRestDays.add(it.key.toString())
                }else if(null != holiday && holiday!!.type == 2){
                    mWorkDays.add(it.key.toString())
                }
            }
        }
        resultCallback?.invoke(mRestDays, mWorkDays)
    }

    /**
     * Sorts in descending order by swapping the compareTo arguments; keys are cast to String.
     */
    private class ReverseKeyComparator<T> : Comparator<T> {
        override fun compare(p0: T, p1: T): Int {
            return (p1 as String).compareTo(p0 as String)
        }
    }

}
