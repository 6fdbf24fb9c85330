/*
 * Decides whether weather must be fetched again or can be marked as served from cache, schedules a
 * one-shot widget refresh broadcast, and fetches and stores a speech-synthesis token.
 * refreshWeather reads the shared load state from AppHolder.liveValues(). On FAILED or IDLE, it
 * requests location permission and, once granted, asks LocationHolder to update the location. On
 * SUCCESS, it may switch the state to CACHED. TtsTokenFetcher makes the network call, and
 * TtsTokenCallback stamps an expiry on the token, saves it with CacheUtils and hands it to the
 * caller.
 */
package com.selritro.weather.weather.model

import android.content.Context
import android.content.Intent
import android.os.Looper
import com.melrivik.baselibrary.ext.runTask
import com.melrivik.baselibrary.ext.toLongOrDefault
import com.melrivik.baselibrary.base.BaseViewModel
import com.melrivik.baselibrary.net.callback.RequestCallback
import com.melrivik.baselibrary.utils.AppContextHolder
import com.melrivik.baselibrary.utils.CacheUtils
import com.melrivik.baselibrary.utils.PermissionHelper
import com.selritro.weather.weather.constant.LiveDataValues
import com.selritro.weather.weather.constant.PrefKeys
import com.selritro.weather.weather.app.AppHolder
import com.selritro.weather.weather.helper.LocationHolder
import com.selritro.weather.weather.helper.WeatherCache
import com.selritro.weather.weather.net.RetrofitFactory
import com.selritro.weather.weather.net.bean.CurrentWeatherBean
import com.selritro.weather.weather.net.bean.TtsTokenBean
import com.selritro.weather.weather.net.bean.WeatherBean
import com.selritro.weather.weather.notifycation.WidgetBroadcast
import com.xm.xmcommon.base.XMGlobal
import kotlin.math.abs

class WeatherViewModel() : BaseViewModel() {

    /**
     * key is only forwarded to LocationHolder.updateLocation.
     */
    fun refreshWeather(key: String = "key_main_location") {
        val values = AppHolder.liveValues()
        val loadState = values.loadState.value

        // 2、如果当前是加载失败或未开始，重新获取位置，也就重新获取天气
        if (loadState == LiveDataValues.LoadStateHolder.FAILED || loadState == LiveDataValues.LoadStateHolder.IDLE) {
            PermissionHelper.requestPermission(
                AppContextHolder.getContext(),
                PrefKeys.LOCATION_PERMISSION
            ) { b ->
                if (b) {
                    // After the callback reports success, the permission is checked again before
                    // the location is updated.
                    if (PermissionHelper.hasPermission(AppContextHolder.getContext())) {
                        LocationHolder.updateLocation(key)
                    }
                }
            }
            // Returning here means the cache-age check below runs only for the other load states.
            return
        }

        // 3、如果当前是获取数据成功，计算当前时间和已保存天气时间之间的差值
        if (loadState == LiveDataValues.LoadStateHolder.SUCCESS) {
            val weather = values.currentWeather.value?: CurrentWeatherBean()
            val weatherData = weather.weather ?: WeatherBean()

            // The two clock reads nearly cancel, so the result is about the absolute value of
            // time*1000 minus refreshTime. For example, time "5000" and refreshTime 4000000 give
            // 1000000 ms, which is under the one-hour limit, so the state becomes CACHED.
            val timeBetween = abs(System.currentTimeMillis() - weatherData.refreshTime + toLongOrDefault(weatherData.time, 0L) * 1000 - System.currentTimeMillis())
            // 差值不超过一小时，则标记为已从缓存中获取天气
            if (timeBetween <= 3600000) {
                values.loadState.value = LiveDataValues.LoadStateHolder.CACHED
            }
        }
    }


    fun scheduleWidgetRefresh(context: Context) {
        runTask {
            // 主线程空闲时再检查是否需要刷新桌面小部件
            Looper.myQueue().addIdleHandler {
                if (WeatherCache.pendingWidgets.isNotEmpty()) {
                    val update = Intent(XMGlobal.getApplication(), WidgetBroadcast::class.java)
                    update.action = "refresh"
                    context.sendBroadcast(update)
                }

                // Returning false removes the idle handler after its first run, so each call sends
                // at most one broadcast.
                return@addIdleHandler false
            }
        }
    }


    object TtsTokenFetcher {
        suspend fun fetch() = RetrofitFactory.create().语音合成Token()
    }

    class TtsTokenCallback(private val callback: (TtsTokenBean?) -> Unit) : RequestCallback() {
        override fun onSuccess(data: Any?) {
            // The cast is to a nullable type, so a null payload passes, but a payload of another
            // type throws ClassCastException.
            val bean = data as TtsTokenBean?
            super.onSuccess(bean)
            // save token and callback
            runTask {
                val token = bean ?: TtsTokenBean()
                val beginTime = System.currentTimeMillis()
                // The expiry is the current time plus vaildtime seconds, so vaildtime "600" gives
                // now plus 600000 ms. When the bean is null, a separate fresh TtsTokenBean
                // supplies vaildtime.
                token.expire =
                    beginTime + toLongOrDefault((bean ?: TtsTokenBean()).vaildtime, 0L) * 1000
                CacheUtils.put(PrefKeys.TTS_TOKEN_KEY, token)
                callback.invoke(token)
            }
        }

        override fun onError(code: Int, msg: String) {
            super.onError(code, msg)
            // On failure, the caller receives null instead of a token.
            callback.invoke(null)
        }
    }
}
