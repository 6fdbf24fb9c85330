/*
 * Holds the state of one weather page: its index, loading and visibility flags, last update time,
 * the weather LiveData and its list of life items, which is emptied when the ViewModel is cleared.
 */
package com.privovan.shunxin.weather.model

import android.view.View
import com.melrivik.baselibrary.base.BaseViewModel
import com.privovan.shunxin.weather.livedata.SafeMutableLiveData
import com.privovan.shunxin.weather.net.bean.WeatherBean

class WeatherPageViewModel : BaseViewModel() {
    var pageIndex = 0
    var loading = false
    var lastUpdateTime = 0L
    var weatherLiveData = SafeMutableLiveData<WeatherBean>()
    var lifeItems: ArrayList<WeatherBean.LifesBean> = ArrayList()
    var visible = false
    var hostView: View? = null

    override fun onCleared() {
        super.onCleared()
        lifeItems.clear()
    }
}
