/*
 * Keeps the state of one weather page: the fetched WeatherBean as LiveData, loaded and
 * current-page flags, its view, position, refresh time and life-index items, the last of which are
 * emptied when the view model is cleared.
 */
package com.selritro.weather.weather.model

import android.view.View
import com.melrivik.baselibrary.base.BaseViewModel
import com.selritro.weather.weather.livedata.SafeMutableLiveData
import com.selritro.weather.weather.net.bean.WeatherBean
import java.util.ArrayList

class WeatherPageViewModel : BaseViewModel() {

    @JvmField
    var weatherData = SafeMutableLiveData<WeatherBean>()
    @JvmField
    var isLoaded = false
    @JvmField
    var isCurrent = false

    @JvmField
    var pageView: View? = null
    @JvmField
    var index: Int = 0
    @JvmField
    var lifeItems = ArrayList<WeatherBean.LifesBean>()

    @JvmField
    var refreshTime: Long = 0L

    override fun onCleared() {
        super.onCleared()
        lifeItems.clear()
    }
}
