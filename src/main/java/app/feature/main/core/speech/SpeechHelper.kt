/*
 * Holds helpers for the weather screen that share the app-wide view model's location and weather
 * live data. It can recover the location status, send one widget refresh broadcast when the
 * calling thread's message queue goes idle, and render a view into a bitmap. It also serves a
 * text-to-speech token and builds SSML speech text from the current forecast. fetchTtsToken and
 * TtsTokenCallback work as a pair: the callback stamps an expiry on each fetched token and stores
 * it under ttsTokenKey(), and fetchTtsToken reuses that stored token until the expiry passes.
 */
package app.feature.main.core.speech

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.MessageQueue
import android.util.Log
import android.view.View
import com.xm.xmcommon.base.XMGlobal
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.net.bean.CurrentWeatherBean
import com.privovan.shunxin.weather.net.bean.TtsTokenBean
import com.privovan.shunxin.weather.net.bean.WeatherBean
import com.privovan.shunxin.weather.notifycation.WidgetBroadcast
import appkit.weather.core.common.ext.appViewModel
import appkit.weather.core.common.ext.cacheStore
import weatherapp.main.core.base.config.AdConfigHolder
import weatherapp.main.core.base.config.AdTypeConstants
import app.feature.core.util.map.LocationManager2
import app.feature.core.util.map.PermissionHelper
import app.feature.core.util.map.WeatherIconMapper
import app.base.util.text.StringLogUtils.countDifferenceAlt
import app.base.util.text.StringLogUtils.fetchDefaultValue
import app.common.library.utils.AppContext
import app.common.library.utils.SpHelper
import app.common.base.ext.listOrEmpty
import app.common.base.ext.parseLongOrDefault
import app.common.base.ext.runSafely
import app.common.base.viewmodel.ApiViewModel
import com.melrivik.thirdlibrary.net.callback.ApiCallback
import kotlin.math.abs

class SpeechHelper : ApiViewModel() {

    /**
     * Acts only on the current location status. Either error status asks for permission and saves
     * the location under key only if the request succeeds and the permission check also passes.
     * The time-error status may promote the status to success. Any other value, including null,
     * does nothing.
     */
    fun refreshLocation(key: String = "key_main_location") {
        when (appViewModel.locationIdLiveData().value) {
            AdTypeConstants.Types.statusError(), AdTypeConstants.Types.statusServerError() -> {
                PermissionHelper.requestPermission(AppContext.getApplication(), AdConfigHolder.ConfigKeys.mainLocationKey()) { isOk ->
                    if (isOk && PermissionHelper.hasPermission(AppContext.getApplication())) {
                        LocationManager2.LocationProvider.saveLocation(key)
                    }
                }
            }

            AdTypeConstants.Types.statusTimeError() -> {
                val weatherData = fetchDefaultValue() ?: CurrentWeatherBean()
                val weather = weatherData.weather ?: WeatherBean()
                // The two clock reads nearly cancel out, so the test below reduces to abs(time *
                // 1000 - refreshTime) <= 3,600,000. For example, time "1000" gives 1,000,000 ms,
                // and with refreshTime 2,000,000 the gap is 1,000,000, which passes. A time that
                // cannot be parsed falls back to 0 seconds.
                val timeDiff = System.currentTimeMillis() - weather.refreshTime + parseLongOrDefault(weather.time, 0L) * 1000
                // weather time and local refresh time lie within one hour of each other
                if (abs(timeDiff - System.currentTimeMillis()) <= 60 * 60 * 1000) {
                    // Uses LiveData setValue, so this branch must run on the main thread.
                    appViewModel.locationIdLiveData().value = AdTypeConstants.Types.statusSuccess()
                }
            }
        }
    }

    fun requestWidgetRefresh(context: Context) {
        runSafely {
            // Returning false removes the handler after its first run, so each call sends at most
            // one broadcast.
            val idleHandler = MessageQueue.IdleHandler {
                // Nothing is sent when no icons are pending.
                if (WeatherIconMapper.IconNames.pendingIcons().isNotEmpty()) {
                    val intent = Intent(XMGlobal.getApplication(), WidgetBroadcast::class.java)
                    intent.action = "refresh"
                    // The intent names WidgetBroadcast explicitly, so only that receiver gets it.
                    context.sendBroadcast(intent)
                }
                false
            }
            Looper.myQueue().addIdleHandler(idleHandler)
        }
    }

    /**
     * Returns null if bitmap creation throws, for example when the view has not been laid out and
     * its width or height is 0. If drawing throws after the bitmap exists, the partly drawn bitmap
     * is still returned. The view keeps the software layer type after this returns.
     */
    fun captureView(v: View): Bitmap? {
        var screenshot: Bitmap? = null
        try {
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            // ARGB_4444 uses 2 bytes per pixel, so a 1080x1920 view takes about 4 MB.
            screenshot = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_4444)
            v.draw(Canvas(screenshot))
        } catch (e: Exception) {
            Log.w("lpb", "Exception:$e")
        }
        return screenshot
    }

    /**
     * func runs at once with the stored token while its expire is in the future. Otherwise it runs
     * later from TtsTokenCallback, with either a fresh token or null.
     */
    fun fetchTtsToken(func: (TtsTokenBean?) -> Unit) {
        val cachedToken = SpHelper.getObject(AdConfigHolder.ConfigKeys.ttsTokenKey(), TtsTokenBean::class.java)
        if (cachedToken != null && cachedToken.expire > System.currentTimeMillis()) {
            func(cachedToken)
        } else {
            callNativeApi({ cacheStore.getTtsToken() }, TtsTokenCallback(func))
        }
    }

    /**
     * Every placeholder repeats the same lookup. It takes the current weather, or an empty bean,
     * and picks element 1 of ybds when the list is non-empty and countDifferenceAlt returns at
     * least 1; otherwise it uses an empty YbdsBean. The night template reads only the night fields
     * (wtn, tcn). The day template reads the day fields (wtd, tcd) and then the night ones.
     */
    fun buildSpeechText(): String {
        return if (WeatherIconMapper.IconNames.isNight()) {
            """
                <speak>
                <break time="500ms"/>
                ${AppContext.getApplication().getString(R.string.speak_app_title)},
                ${((appViewModel.weatherLiveData().value ?: CurrentWeatherBean()).weather ?: WeatherBean()).regionname},
                今天夜间,${((appViewModel.weatherLiveData().value ?: CurrentWeatherBean()).weather ?: WeatherBean()).ybds.let { if (it.listOrEmpty().isNotEmpty() && countDifferenceAlt(it, null, 1, null, 1) >= 1) it?.get(1) as WeatherBean.YbdsBean else WeatherBean.YbdsBean() }.wtn},
                <break time="300"/>
                最低温度 ${((appViewModel.weatherLiveData().value ?: CurrentWeatherBean()).weather ?: WeatherBean()).ybds.let { if (it.listOrEmpty().isNotEmpty() && countDifferenceAlt(it, null, 1, null, 1) >= 1) it?.get(1) as WeatherBean.YbdsBean else WeatherBean.YbdsBean() }.tcn}摄氏度,
                ${((appViewModel.weatherLiveData().value ?: CurrentWeatherBean()).weather ?: WeatherBean()).ybds.let { if (it.listOrEmpty().isNotEmpty() && countDifferenceAlt(it, null, 1, null, 1) >= 1) it?.get(1) as WeatherBean.YbdsBean else WeatherBean.YbdsBean() }.wdir}  ${((appViewModel.weatherLiveData().value ?: CurrentWeatherBean()).weather ?: WeatherBean()).ybds.let { if (it.listOrEmpty().isNotEmpty() && countDifferenceAlt(it, null, 1, null, 1) >= 1) it?.get(1) as WeatherBean.YbdsBean else WeatherBean.YbdsBean() }.ws},
                空气质量  ${((appViewModel.weatherLiveData().value ?: CurrentWeatherBean()).weather ?: WeatherBean()).ybds.let { if (it.listOrEmpty().isNotEmpty() && countDifferenceAlt(it, null, 1, null, 1) >= 1) it?.get(1) as WeatherBean.YbdsBean else WeatherBean.YbdsBean() }.aqiLevel} 。
                </speak>
                 """
        } else {
            """
                <speak><break time="500ms"/>
                ${AppContext.getApplication().getString(R.string.speak_app_title)},
                ${((appViewModel.weatherLiveData().value ?: CurrentWeatherBean()).weather ?: WeatherBean()).regionname},
                ,今天白天,
                ${((appViewModel.weatherLiveData().value ?: CurrentWeatherBean()).weather ?: WeatherBean()).ybds.let { if (it.listOrEmpty().isNotEmpty() && countDifferenceAlt(it, null, 1, null, 1) >= 1) it?.get(1) as WeatherBean.YbdsBean else WeatherBean.YbdsBean() }.wtd},
                <break time="300"/>
                最高温度${((appViewModel.weatherLiveData().value ?: CurrentWeatherBean()).weather ?: WeatherBean()).ybds.let { if (it.listOrEmpty().isNotEmpty() && countDifferenceAlt(it, null, 1, null, 1) >= 1) it?.get(1) as WeatherBean.YbdsBean else WeatherBean.YbdsBean() }.tcd}摄氏度,
                ,夜间,
                ${((appViewModel.weatherLiveData().value ?: CurrentWeatherBean()).weather ?: WeatherBean()).ybds.let { if (it.listOrEmpty().isNotEmpty() && countDifferenceAlt(it, null, 1, null, 1) >= 1) it?.get(1) as WeatherBean.YbdsBean else WeatherBean.YbdsBean() }.wtn},
                最低温度${((appViewModel.weatherLiveData().value ?: CurrentWeatherBean()).weather ?: WeatherBean()).ybds.let { if (it.listOrEmpty().isNotEmpty() && countDifferenceAlt(it, null, 1, null, 1) >= 1) it?.get(1) as WeatherBean.YbdsBean else WeatherBean.YbdsBean() }.tcn}摄氏度,
                ${((appViewModel.weatherLiveData().value ?: CurrentWeatherBean()).weather ?: WeatherBean()).ybds.let { if (it.listOrEmpty().isNotEmpty() && countDifferenceAlt(it, null, 1, null, 1) >= 1) it?.get(1) as WeatherBean.YbdsBean else WeatherBean.YbdsBean() }.wdir}${((appViewModel.weatherLiveData().value ?: CurrentWeatherBean()).weather ?: WeatherBean()).ybds.let { if (it.listOrEmpty().isNotEmpty() && countDifferenceAlt(it, null, 1, null, 1) >= 1) it?.get(1) as WeatherBean.YbdsBean else WeatherBean.YbdsBean() }.ws},
                空气质量${((appViewModel.weatherLiveData().value ?: CurrentWeatherBean()).weather ?: WeatherBean()).ybds.let { if (it.listOrEmpty().isNotEmpty() && countDifferenceAlt(it, null, 1, null, 1) >= 1) it?.get(1) as WeatherBean.YbdsBean else WeatherBean.YbdsBean() }.aqiLevel} 。
                </speak>
                 """
        }
    }

    /**
     * Turns the network result into the form fetchTtsToken expects, and calls func exactly once
     * per response.
     */
    class TtsTokenCallback(private val func: (TtsTokenBean?) -> Unit) : ApiCallback<TtsTokenBean>() {

        override fun onFailure(code: Int, msg: String) {
            super.onFailure(code, msg)
            // Failure reaches the caller as null, and the cache is left as it was.
            func(null)
        }

        override fun onSuccess(bean: TtsTokenBean?) {
            super.onSuccess(bean)
            runSafely {
                // A null body still gets stored and delivered as an empty token.
                val result = bean ?: TtsTokenBean()
                val currentTime = System.currentTimeMillis()
                // Converts a relative lifetime in seconds into an absolute deadline. For example,
                // vaildtime "3600" at time T gives expire = T + 3,600,000. An unparsable value
                // gives expire = T, which fails the strict greater-than check in fetchTtsToken, so
                // the next call fetches again.
                result.expire = currentTime + parseLongOrDefault(result.vaildtime, 0L) * 1000
                // Storing the token before calling func means any fetchTtsToken made from inside
                // func finds the new token.
                SpHelper.putObject(AdConfigHolder.ConfigKeys.ttsTokenKey(), result)
                func(result)
            }
        }
    }
}
