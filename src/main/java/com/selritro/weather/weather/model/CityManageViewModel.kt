/*
 * Runs three network calls through launch, each paired with a CallResult subclass that turns the
 * response into a callback or side effect. City weather arrives as a non-null list for the caller.
 * Location weather writes max/min temperatures into the first entry of WeatherCache.cityList and
 * then signals completion. Log reports show a thank-you toast on success. setPushTags compares the
 * push city saved in CacheUtils against the cached city list, saves a replacement through
 * AppHolder's view model when needed, and registers matching tags with STPushManager.
 */
package com.selritro.weather.weather.model

import android.app.Activity
import com.melrivik.baselibrary.base.BaseViewModel
import com.melrivik.baselibrary.ext.safeList
import com.melrivik.baselibrary.ext.toast
import com.melrivik.baselibrary.net.bean.None
import com.melrivik.baselibrary.net.callback.CallResult
import com.melrivik.baselibrary.utils.CacheUtils
import com.my.sdk.stpush.STPushManager
import com.my.sdk.stpush.open.Tag
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.cache.WeatherCache
import com.selritro.weather.weather.constant.PrefKeys
import com.selritro.weather.weather.net.RetrofitFactory
import com.selritro.weather.weather.net.bean.MapCityWeatherBean
import com.selritro.weather.weather.net.bean.PushCityBean
import com.selritro.weather.weather.net.bean.WeatherBean
import com.xm.xmcommon.XMParam

class CityManageViewModel : BaseViewModel() {

    /**
     * onResult runs only from CityListCallback.onSuccess, so callers get no callback when the
     * request fails.
     */
    fun fetchCityWeather(code: String, onResult: (MutableList<WeatherBean>) -> Unit) {
        launch({ RetrofitFactory.create().城市天气(code) }, CityListCallback(onResult))
    }

    fun fetchLocationWeather(lat: String, long: String, onDone: () -> Unit) {
        launch({ RetrofitFactory.create().按地理位置获取城市天气数据(lat, long) }, TemperatureUpdateCallback(onDone))
    }

    fun logReport(tag: String, content: String) {
        launch({ RetrofitFactory.create().日志上报接口(tag, content) }, FeedbackCallback())
    }

    class CityListCallback(val onResult: (MutableList<WeatherBean>) -> Unit) : CallResult<List<WeatherBean>>() {
        override fun onSuccess(result: List<WeatherBean>?) {
            super.onSuccess(result)
            // result is nullable while onResult takes a MutableList, so safeList bridges the two
            // types before the callback.
            val safeList = result.safeList()
            onResult.invoke(safeList)
        }

        /**
         * This only delegates to the base class, so no failure reaches the caller.
         */
        override fun onFail(code: Int, msg: String) {
            super.onFail(code, msg)
        }
    }

    // Copies the max/min temperature onto the first cached city.
    class TemperatureUpdateCallback(val onDone: () -> Unit) : CallResult<MapCityWeatherBean>() {
        override fun onSuccess(result: MapCityWeatherBean?) {
            super.onSuccess(result)
            // A null response falls back to a default MapCityWeatherBean, so its default
            // temperatures are written.
            val mapCityWeatherBean = result ?: MapCityWeatherBean()
            // With an empty cityList the values land on a throwaway WeatherBean, so nothing is
            // stored, yet onDone still runs.
            val first = WeatherCache.cityList.firstOrNull() ?: WeatherBean()
            first.tcmax = mapCityWeatherBean.tcmax
            first.tcmin = mapCityWeatherBean.tcmin
            onDone.invoke()
        }
    }

    class FeedbackCallback : CallResult<None>() {
        override fun onSuccess(result: None?) {
            super.onSuccess(result)
            toast("您的反馈是对我们最大的帮助，感谢您的反馈!")
        }
    }

    // Registers push tags for the given city, or for the first cached city when none is given.
    fun setPushTags(context: Activity, bean: WeatherBean? = null) {
        // An explicit bean wins; otherwise the first cached city is used, or null when the cache
        // is empty, in which case neither branch below runs.
        val first =
            bean
                ?: if (WeatherCache.cityList.isEmpty()) null else WeatherCache.cityList
                    .first()
        val pushCityBean = CacheUtils.getObject(PrefKeys.PUSH_CITY, PushCityBean::class.java) ?: PushCityBean()
        // When no push city is saved yet, one is created with fixed 6:00 and 18:00 times, and
        // those times are tagged along with the app version and region code.
        if (pushCityBean.code.isEmpty() && first != null) {
            AppHolder.appViewModel().setPushCity(PushCityBean().apply {
                code = "${first.regioncode}"
                city = first.regionname
                location = first.isLocation
                dayTime = "6:00"
                nightTime = "18:00"
            })
            STPushManager.getInstance().setTag(
                context,
                Tag("6:00"),
                Tag("18:00"),
                Tag(XMParam.getAppVer()),
                Tag("${first.regioncode}")
            )

        } else if (pushCityBean.code.isNotEmpty() && first != null) {
            // A saved city is replaced only when no cached city shares its code. For example,
            // saved "101" with cached "102" and "103" is reassigned to "102", keeping the saved
            // day and night times.
            val none = WeatherCache.cityList.none { it.regioncode == pushCityBean.code }
            if (none) {
                AppHolder.appViewModel().setPushCity(PushCityBean().apply {
                    code = "${first.regioncode}"
                    location = first.isLocation
                    city = first.regionname
                    dayTime = pushCityBean.dayTime
                    nightTime = pushCityBean.nightTime
                })
                // The region tag comes from the same city as the saved PushCityBean.
                val any = first
                // The tags reuse the saved times but take the region code of the newly chosen
                // city.
                STPushManager.getInstance().setTag(
                    context,
                    Tag(pushCityBean.dayTime),
                    Tag(pushCityBean.nightTime),
                    Tag(XMParam.getAppVer()),
                    Tag("${any.regioncode}")
                )
            }
        }
    }
}
