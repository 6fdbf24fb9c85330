/*
 * Provides weather-screen actions built on app-wide state: a text-to-speech token that is cached
 * with an absolute expiry, a location refresh driven by the shared location status, and a one-shot
 * widget refresh that waits until the main thread is idle. loadTtsToken checks CacheStore first
 * and calls the network only when the cached token is missing or expired. refreshLocation reads
 * WeatherApp.appViewModel().locationStatus and may write to it, and it asks for location
 * permission before locating.
 */
package com.cyralin.weatherexpress.weather.model

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Looper
import android.os.MessageQueue

import com.cyralin.baselibrary.base.BaseViewModel
import com.cyralin.baselibrary.net.callback.ResponseCallback
import com.cyralin.baselibrary.utils.ActivityNavUtils
import com.cyralin.baselibrary.utils.AppContext
import com.cyralin.baselibrary.utils.CacheStore
import com.cyralin.baselibrary.common.Logger
import com.cyralin.weatherexpress.weather.app.WeatherApp
import com.cyralin.weatherexpress.weather.config.CacheKeys
import com.cyralin.weatherexpress.weather.config.WeatherStatus
import com.cyralin.weatherexpress.weather.manager.CityListRepository
import com.cyralin.weatherexpress.weather.manager.LocationManager
import com.cyralin.weatherexpress.weather.manager.NotificationConfig
import com.cyralin.weatherexpress.weather.ext.AdSwitch
import com.cyralin.weatherexpress.weather.net.ApiProvider
import com.cyralin.weatherexpress.weather.net.bean.CurrentWeatherBean
import com.cyralin.weatherexpress.weather.net.bean.TtsTokenBean
import com.cyralin.weatherexpress.weather.net.bean.WeatherBean
import com.cyralin.weatherexpress.weather.service.WidgetService

class WeatherViewModel : BaseViewModel() {

    fun loadTtsToken(func: (TtsTokenBean?) -> Unit) {
        val token =
            CacheStore.getObject(CacheKeys.TTS_TOKEN, TtsTokenBean::class.java)
        // The field expire holds an absolute millisecond timestamp set by the success path below,
        // so a cached token is reused until that moment passes.
        if (token != null && token.expire > System.currentTimeMillis()) {
            func(token)
            return
        }

        request({
            ApiProvider.getApi()
                .getTtsToken("ali")
        }, object : ResponseCallback() {
            public override fun onSuccess(t: Any?) {
                super.onSuccess(t)
                val tokenInner = t as TtsTokenBean?
                Logger.runOnMain {
                    // A null response still produces an empty bean, which is cached and passed on
                    // like a real token.
                    val bean = tokenInner ?: TtsTokenBean()
                    // 有效期（秒）换算为过期时间戳
                    val expireTime =
                        Logger.parseLong(
                            bean.vaildtime,
                            0
                        ) * 1000
                    // For a vaildtime of "7200", the expiry lands 7,200,000 ms after now; if
                    // parseLong falls back to its default of 0, the token expires at once and the
                    // next call fetches again.
                    bean.expire = System.currentTimeMillis() + expireTime
                    CacheStore.putObject(
                        CacheKeys.TTS_TOKEN,
                        bean
                    )
                    func(bean)
                }
            }

            override fun onFail(code: Int, msg: String) {
                super.onFail(code, msg)
                // On failure the caller receives null, and any cached token is left as it was.
                func(null)
            }
        })
    }

    fun refreshLocation(key: String = "key_main_location") {
        val locStatus = WeatherApp.appViewModel().locationStatus.value
        // Only STATUS_LOCATE and STATUS_RELOCATE go on to the permission request below;
        // STATUS_LOCATED and every other status return early.
        if (locStatus == WeatherStatus.State.STATUS_LOCATE) {


        } else if (locStatus == WeatherStatus.State.STATUS_RELOCATE) {

        } else if (locStatus == WeatherStatus.State.STATUS_LOCATED) {
            val value = WeatherApp.appViewModel().currentWeather.value ?: CurrentWeatherBean()
            val weather = value.weather ?: WeatherBean()
            val time = weather.refreshTime - Logger.parseLong(weather.time, 0) * 1000
            val delta = Math.abs(System.currentTimeMillis() - time - System.currentTimeMillis())
            // Within one hour (3,600,000 ms), the status moves to STATUS_WEATHER_UPDATED;
            // otherwise it stays STATUS_LOCATED and no new location is taken.
            if (delta <= 60 * 60 * 1000) {
                WeatherApp.appViewModel().locationStatus.value = WeatherStatus.State.STATUS_WEATHER_UPDATED
            }
            return
        } else {
            return
        }
        ActivityNavUtils.requestPermission(
            AppContext.context,
            CacheKeys.LOCATION_PERMISSION
        ) {
            if (it) {
                if (ActivityNavUtils.isLocationEnabled(AppContext.context)) {
                    // Locating starts only when permission is granted and location services are
                    // on; otherwise nothing happens.
                    LocationManager.locate(key)
                } else {
                }
            } else {

            }
        }

    }

    fun scheduleWidgetRefresh(context: Context) {
        Logger.runOnMain {
            // The check runs on the main thread the first time its message queue becomes idle
            // after this is posted.
            Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
                override fun queueIdle(): Boolean {
                    // The service starts only when at least one city is saved, the API level is
                    // KITKAT or higher, and the widget switch is on.
                    if (CityListRepository.cityList.isNotEmpty()
                        ) {
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                                ) {
                            if (NotificationConfig
                                    .isSwitchOn(
                                            context,
                                            NotificationConfig.WIDGET_KEY
                                        )
                            ) {
                                val intent = Intent(context, WidgetService::class.java)
                                intent.putExtra("reqType", "2")
                                AdSwitch.startServiceCompat(context, intent)

                            }
                        }
                    }
                    // Returning false removes the handler, so it does not run again at later idle
                    // moments.
                    return false
                }

            })
        }

    }
}
