/*
 * Turns lists of almanac content keys into name-and-description beans for a list screen. Each
 * public loader launches in the ViewModel's scope, runs loadModernPerDescBeans on the IO
 * dispatcher, and returns results through caller-supplied lambdas. Yi and ji lists load as two
 * concurrent async jobs and are awaited together, so a callback fires only once both lists are
 * built.
 */
package com.selritro.weather.calendar.model

import androidx.lifecycle.viewModelScope
import com.melrivik.baselibrary.base.BaseViewModel
import com.selritro.weather.calendar.data.bean.ModernPerDescBean
import com.selritro.weather.calendar.fragment.AlmanacModernListFragment
import com.selritro.weather.calendar.util.AlmanacDataLoader
import com.selritro.weather.calendar.util.AlmanacUtil
import kotlinx.coroutines.async
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.joda.time.LocalDate

class AlmanacModernListModel : BaseViewModel() {
    /**
     * Passes flag, directions, title, cs and duration to the callback unchanged, along with the
     * built yi and ji lists, so the caller can bind a single result without keeping its own state.
     */
    fun loadDirectionDetail(
        dayLocalDate: LocalDate,
        directions: ArrayList<String>,
        title: String,
        cs: String,
        duration: String,
        flag: Boolean,
        mStandModernContentYi: ArrayList<String>,
        mStandModernContentJi: ArrayList<String>,
        callback: (Boolean, ArrayList<String>, String, String, String, MutableList<ModernPerDescBean>, MutableList<ModernPerDescBean>) -> Unit
    ) {
        viewModelScope.launch {

            // Both async jobs start before either is awaited, so the two lists are built in
            // parallel; awaiting each job right after starting it would run them one after the
            // other.
            val calendarBeansYi = async(Dispatchers.IO) {
                loadModernPerDescBeans(title, dayLocalDate, mStandModernContentYi)
            }

            val calendarBeansJi = async(Dispatchers.IO) {
                loadModernPerDescBeans(title, dayLocalDate, mStandModernContentJi)
            }
            // Runs after both awaits on viewModelScope's main dispatcher; if the ViewModel is
            // cleared first, the scope is cancelled and the callback never runs.
            callback.invoke(
                flag,
                directions,
                title,
                cs,
                duration,
                calendarBeansYi.await(),
                calendarBeansJi.await()
            )
        }
    }

    // Builds a description bean for every entry; for the "冲煞" list the day's clash info is applied first.
    suspend fun loadModernPerDescBeans(
        title: String,
        localDate: LocalDate,
        contentKeys: List<String>
    ): MutableList<ModernPerDescBean> {
        // The output keeps the order of contentKeys, and an empty key list gives an empty result.
        val calendarBeans = ArrayList<ModernPerDescBean>()
        for (perContent in contentKeys) {
            val dayInfo = AlmanacDataLoader.queryDayInfo(perContent)
            if ("冲煞" == title) {
                dayInfo.updateShenSha(AlmanacUtil.checkShenChongSha(localDate))
            }
            calendarBeans.add(ModernPerDescBean(dayInfo.name, dayInfo.description))
        }
        return calendarBeans
    }

    fun loadModernDetail(
        type: Int,
        localDate: LocalDate,
        title: String,
        titleDesc: String,
        standModernContent: ArrayList<String>,
        standModernContentYi: ArrayList<String>,
        standModernContentJi: ArrayList<String>,
        bindModernStandYiJi: (String, String, MutableList<ModernPerDescBean>, MutableList<ModernPerDescBean>) -> Unit,
        bindModernStandContent: (String, String, List<ModernPerDescBean>) -> Unit
    ) {
        viewModelScope.launch {

            // The stand type binds separate yi and ji lists, and the yi-ji type binds the single
            // standModernContent list; any other type launches the coroutine but invokes neither
            // callback.
            if (type == AlmanacModernListFragment.getStandType()) {
                val calendarBeansYi = async(Dispatchers.IO) {
                    loadModernPerDescBeans(title, localDate, standModernContentYi)
                }

                val calendarBeansJi = async(Dispatchers.IO) {
                    loadModernPerDescBeans(title, localDate, standModernContentJi)
                }
                bindModernStandYiJi.invoke(title, titleDesc, calendarBeansYi.await(), calendarBeansJi.await())

            } else if (type == AlmanacModernListFragment.getYiJiType()) {
                val calendarBeansContent = async(Dispatchers.IO) {
                    loadModernPerDescBeans(title, localDate, standModernContent)
                }.await()
                bindModernStandContent.invoke(title, titleDesc, calendarBeansContent)
            }
        }
    }
}
