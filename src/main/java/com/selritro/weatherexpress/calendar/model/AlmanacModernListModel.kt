/*
 * Loads almanac entries for a day and hands them to caller-supplied callbacks. Both loaders run
 * inside viewModelScope and send their work to queryAlmanacItems on the IO dispatcher.
 * queryAlmanacItems fetches one repository record per key and turns it into an AlmanacItem. A
 * callback only runs once every query it depends on has finished.
 */
package com.selritro.weatherexpress.calendar.model

import androidx.lifecycle.viewModelScope
import com.cyralin.baselibrary.base.BaseViewModel
import com.cyralin.weatherexpress.calendar.almanac.entity.AlmanacItem
import com.selritro.weatherexpress.calendar.almanac.AlmanacCalculator
import com.selritro.weatherexpress.calendar.almanac.AlmanacRepository
import com.selritro.weatherexpress.calendar.fragment.AlmanacModernListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.joda.time.LocalDate

class AlmanacModernListModel : BaseViewModel() {


    /**
     * 加载日黄历数据
     */
    fun loadDayAlmanac(
        dayLocalDate: LocalDate,
        directions: ArrayList<String>,
        title: String,
        cs: String,
        duration: String,
        isOpenWagang: Boolean,
        mStandModernContentYi: ArrayList<String>,
        mStandModernContentJi: ArrayList<String>,
        callback: (open: Boolean, directions: ArrayList<String>, title: String,
            cs: String, duration: String, yiList: List<AlmanacItem>,
            jiList: List<AlmanacItem>) -> Unit
    ) {
        // If the ViewModel is cleared before the queries finish, this coroutine is cancelled and
        // the callback never fires.
        viewModelScope.launch {

            // Both deferreds are started before either await, so the yi and ji lookups run
            // concurrently rather than one after the other.
            val yiListDeferred = async(Dispatchers.IO) {
                queryAlmanacItems(title, dayLocalDate, mStandModernContentYi)
            }
            val jiListDeferred = async(Dispatchers.IO) {
                queryAlmanacItems(title, dayLocalDate, mStandModernContentJi)
            }

            // If either query throws, the launch fails at this point and the callback is skipped.
            val yiListItem = yiListDeferred.await()
            val jiListItem = jiListDeferred.await()

            // Only the two lists are computed here; the flag and the strings are passed through
            // unchanged.
            callback(
                isOpenWagang,
                directions,
                title,
                cs,
                duration,
                yiListItem,
                jiListItem
            )
        }

    }

    /**
     * Keys are processed in order, so the result has the same order and size as keys. Duplicate
     * keys produce duplicate items, and an empty key list returns an empty list.
     */
    suspend fun queryAlmanacItems(
        jcString: String,
        dayLocalDate: LocalDate,
        keys: List<String>
    ): List<AlmanacItem> {
        val result = mutableListOf<AlmanacItem>()
        for (key in keys) {
            val almanacRecord = AlmanacRepository.query(key) //从database获取
            // This runs only when jcString equals "冲煞", and the calculation is repeated for every
            // key.
            if ("冲煞" == jcString) { //动态计算
                almanacRecord.info = AlmanacCalculator.calculate(dayLocalDate)
            }
            result.add(AlmanacItem(almanacRecord.content, almanacRecord.detail))
        }
        return result
    }

    fun loadStandAlmanac(
        tag: Int,
        localDate: LocalDate,
        title: String,
        titleDesc: String,
        standModernContent: ArrayList<String>,
        standModernContentYi: ArrayList<String>,
        standModernContentJi: ArrayList<String>,
        bindModernStandYiJi: (title: String, titleDesc: String, yiList: List<AlmanacItem>,
            jiList: List<AlmanacItem>) -> Unit,
        bindModernStandContent: (title: String, titleDesc: String, list: List<AlmanacItem>) -> Unit
    ) {

        viewModelScope.launch {

            // Each tag calls exactly one callback. Any tag other than these two launches a
            // coroutine that does nothing.
            when (tag) {
                AlmanacModernListFragment.typeDefault -> { //宜 忌
                    val yiListDeferred = async(Dispatchers.IO) {
                        queryAlmanacItems(title, localDate, standModernContentYi)
                    }
                    val jiListDeferred = async(Dispatchers.IO) {
                        queryAlmanacItems(title, localDate, standModernContentJi)
                    }

                    val yiListItem = yiListDeferred.await()
                    val jiListItem = jiListDeferred.await()

                    bindModernStandYiJi(title, titleDesc, yiListItem, jiListItem)
                }
                AlmanacModernListFragment.typeSecond -> {
                    // The await comes straight after the async, so this simply moves the query
                    // onto IO and waits for it.
                    val contentDeferred = async(Dispatchers.IO) {
                        queryAlmanacItems(title, localDate, standModernContent)
                    }
                    val contentItems = contentDeferred.await()
                    bindModernStandContent(title, titleDesc, contentItems)
                }
            }

        }


    }

}
