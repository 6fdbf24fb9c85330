/*
 * Delivers holiday lists to the view model. A non-empty result is posted and cached for offline
 * use, and on error the cached list is posted instead.
 */
package com.selritro.weather.weather.model

import com.melrivik.baselibrary.ext.nonNullList
import com.melrivik.baselibrary.net.callback.BaseCallback
import com.melrivik.baselibrary.utils.CacheUtils
import com.selritro.weather.calendar.data.bean.HolidayBean
import com.selritro.weather.weather.constant.PrefKeys

internal class HolidayRequestCallback(private val model: AppViewModel) : BaseCallback() {

  override fun onSuccess(data: Any?) {
    super.onSuccess(data as List<HolidayBean>?)
    // A null or empty result changes nothing, so observers keep the last list they received.
    if (nonNullList(data as List<HolidayBean>?).isNotEmpty()) {
      model.holidayLiveData.postValue(data)
      CacheUtils.put(PrefKeys.KEY_OFFLINE_HOLIDAY_DATA, data)
    }
  }

  override fun onError(code: Int, msg: String) {
    super.onError(code, msg)
    val ts: List<HolidayBean>? = CacheUtils.getList(PrefKeys.KEY_OFFLINE_HOLIDAY_DATA, HolidayBean::class.java)
    if (nonNullList(ts).isNotEmpty()) {
      model.holidayLiveData.postValue(ts)
    }
  }
}
