/*
 * Gives pages one shared AppModel. Its weather and date read through to the app view model on
 * every access, while its load-state and refresh LiveData live in this holder.
 */
package com.selritro.weather.weather.app

import appkit.weather.core.common.ext.getAppViewModel as programViewModel
import com.privovan.shunxin.weather.livedata.SafeMutableLiveData
import com.privovan.shunxin.weather.net.bean.CurrentWeatherBean

/**
 * 页面取用的应用状态：当前城市天气来自应用的 AppViewModel；加载状态与刷新状态取
 * LiveDataValues.LoadStateHolder 的值。
 */
object AppHolder {
    val instance get() = this
    val appModel = AppModel()

    fun getAppViewModel() = appModel
    fun getViewModel() = appModel
    fun viewModel() = appModel
    fun appViewModel() = appModel

    class AppModel {
        /**
         * A getter, so each read fetches the view model's LiveData instead of caching it.
         */
        val currentWeather: SafeMutableLiveData<CurrentWeatherBean> get() = programViewModel().weatherLiveData
        val currentDate get() = programViewModel().selectedDate
        val loadState = SafeMutableLiveData<Int>()
        val refreshAction = SafeMutableLiveData<Int>()
        var hotSplashStartTime = 0L
    }
}
