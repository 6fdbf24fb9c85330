/*
 * Keeps the app's push city and push tags in step with the cached city weather list, and loads
 * weather data from the cache store for the city list. pushWeatherTags picks a city weather (the
 * one passed in, or the first cached one), compares it with the saved push city, and may update
 * the app-level current push city and set device push tags. fetchWeatherByLocation and
 * searchCityWeather run store calls through callNativeApi and report back through caller
 * callbacks. weatherAt is the shared index lookup on the cached list.
 */
package app.feature.main.core.speech

import android.app.Activity

import com.my.sdk.stpush.STPushManager
import com.my.sdk.stpush.open.Tag
import com.xm.xmcommon.XMParam
import com.privovan.shunxin.weather.net.bean.CityWeatherSearchBean
import com.privovan.shunxin.weather.net.bean.MapCityWeatherBean
import com.privovan.shunxin.weather.net.bean.PushCityBean
import com.privovan.shunxin.weather.net.bean.WeatherBean

import app.feature.core.util.map.WeatherIconMapper
import weatherapp.main.core.base.config.AdConfigHolder
import appkit.weather.core.common.ext.getAppViewModel
import appkit.weather.core.common.ext.getCacheStore
import app.common.base.ext.countDifferenceInList
import app.common.base.ext.listOrEmpty
import app.common.base.viewmodel.ApiViewModel
import com.melrivik.thirdlibrary.net.callback.ApiCallback
import app.common.library.utils.SpHelper

class CityListViewModel: ApiViewModel() {

    fun pushWeatherTags(context: Activity,weather: WeatherBean? = null){
        // With no weather passed in, the first cached city is used; if the cache is empty this
        // stays null and neither branch below runs.
        val cityWeather = weather ?: if (WeatherIconMapper.IconNames.cityWeatherList().isNotEmpty()) {
            weatherAt(WeatherIconMapper.IconNames.cityWeatherList(), 0)
        } else {
            null
        }
        // A missing saved value is replaced by a bean created through reflection, so pushCity is
        // never null here.
        val pushCity = SpHelper.getObject(AdConfigHolder.ConfigKeys.pushCityKey(), PushCityBean::class.java) ?: PushCityBean::class.java.newInstance()

        // With no saved push city, this city is adopted with the default times 7:00 and 18:30, and
        // the same values become push tags.
        if (pushCity.code.isEmpty() && cityWeather != null) {
            // This writes to the app-level current push city object, not to the saved pushCity
            // read above.
            getAppViewModel().currentPushCity().run {
                code = cityWeather.regioncode.toString()
                city = cityWeather.regionname
                isLocation = cityWeather.isLocation
                dayTime = "7:00"
                nightTime = "18:30"
            }
            STPushManager.getInstance()
                .setTag(
                    context, Tag("7:00"), Tag("18:30"), Tag(XMParam.getAppVer()), Tag(cityWeather.regioncode.toString())
                )
        } else if (pushCity.code.isNotEmpty() && cityWeather != null) {
            // A saved city is replaced only when no cached city matches its code; the saved day
            // and night times are kept.
            if (!WeatherIconMapper.IconNames.cityWeatherList().any { it.regioncode == pushCity.code }) {
                getAppViewModel().currentPushCity().run {
                    code = cityWeather.regioncode.toString()
                    isLocation = cityWeather.isLocation
                    city = cityWeather.regionname
                    dayTime = pushCity.dayTime
                    nightTime = pushCity.nightTime
                }
                STPushManager.getInstance()
                    .setTag(
                        context, Tag(pushCity.dayTime), Tag(pushCity.nightTime), Tag(XMParam.getAppVer()), Tag(cityWeather.regioncode.toString())
                    )
            }
        }
    }

    /**
     * The store call receives the coordinates in lng, lat order.
     */
    fun fetchWeatherByLocation(index:Int,lat:String,lng:String,func:()->Unit){
        callNativeApi({ getCacheStore().getMapCityWeather(lng, lat) }, object : ApiCallback<MapCityWeatherBean>() {
            override fun onSuccess(result: MapCityWeatherBean?) {
                super.onSuccess(result)
                weatherAt(WeatherIconMapper.IconNames.cityWeatherList(), index).also {
                    // A null result takes both temperatures from a fresh empty bean; func runs
                    // only after both are written.
                    it.tcmax = (result ?: MapCityWeatherBean::class.java.newInstance()).tcmax
                    it.tcmin = (result ?: MapCityWeatherBean::class.java.newInstance()).tcmin
                    func()
                }
            }
        })
    }

    // 检索市
    fun searchCityWeather(cityCode:String,func:(List<CityWeatherSearchBean>) -> Unit){
        callNativeApi({ getCacheStore().searchCity(cityCode) }, object :ApiCallback<List<CityWeatherSearchBean>>(){
            override fun onSuccess(result: List<CityWeatherSearchBean>?) {
                super.onSuccess(result)
                func(result.listOrEmpty())
            }

            // Failure only delegates to the base callback, so func is never called and the caller
            // receives no list.
            override fun onFailure(code: Int, msg: String) {
                super.onFailure(code, msg)
            }

        })
    }

    // Cached city weather at the given index, or a new empty bean when the index is not available
    private fun weatherAt(list: List<WeatherBean>?, index: Int): WeatherBean =
        if (list.listOrEmpty().isNotEmpty() && list.countDifferenceInList() >= index) list!![index]
        else WeatherBean::class.java.newInstance()
}
