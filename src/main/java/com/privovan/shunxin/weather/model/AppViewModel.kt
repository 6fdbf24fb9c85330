/*
 * Keeps the app-wide state behind the weather screens and runs their server requests: weather for
 * each saved city position, cloud control config, server polling, risk level, special splash
 * control, forecasts and info channels. Requests go through callApi or callNativeApi, which launch
 * coroutines on viewModelScope on the main dispatcher and report to an ApiCallback. Results are
 * stored through SpHelper and published on ObservableValue fields that pages observe.
 * requestWeather chooses between a five-minute cache and the location, map or region-code request,
 * and the location request falls back to the region-code one on error. requestControl also starts
 * special control and server polling before its own throttled control request, and control and
 * channel results decide the saved info channel order.
 */
package com.privovan.shunxin.weather.model

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.Base64
import android.util.Log
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import org.joda.time.LocalDate as CalendarDate
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melrivik.thirdlibrary.net.bean.BaseResponse
import com.my.sdk.stpush.STPushManager
import com.my.sdk.stpush.open.Tag
import com.xm.xmcommon.XMParam
import com.privovan.shunxin.information.bean.AllChannelBean
import com.privovan.shunxin.information.bean.TabBean
import com.privovan.shunxin.weather.activity.SplashActivity
import com.privovan.shunxin.weather.net.bean.ATRiskBean
import com.privovan.shunxin.weather.net.bean.AirRankBean
import com.privovan.shunxin.weather.net.bean.ControlBean
import com.privovan.shunxin.weather.net.bean.CurrentWeatherBean
import com.privovan.shunxin.weather.net.bean.FortyWeatherBean
import com.privovan.shunxin.weather.net.bean.LastPushTimeBean
import com.privovan.shunxin.weather.net.bean.Location
import com.privovan.shunxin.weather.net.bean.PushBean
import com.privovan.shunxin.weather.net.bean.PushCityBean
import com.privovan.shunxin.weather.net.bean.ServerPollingBean
import com.privovan.shunxin.weather.net.bean.SpecialControlBean
import com.privovan.shunxin.weather.net.bean.WeatherBean
import com.privovan.shunxin.weather.net.bean.WeatherForecastBean
import com.privovan.shunxin.weather.wallpaper.WallPaperBean
import app.common.base.ext.ifNullOrEmpty
import app.common.base.ext.nN
import app.common.base.ext.runDelayed
import app.common.base.ext.safeGet
import app.common.base.ext.safeLong
import app.common.base.ext.safeRun
import com.melrivik.thirdlibrary.net.callback.ApiCallback
import app.common.library.utils.ActivityManager2
import app.common.library.utils.AppContext
import app.feature.core.util.map.RomUtils
import app.common.library.utils.SpHelper
import core.base.wallpaper.WallpaperListener
import core.base.wallpaper.WallpaperManager
import core.extra.callback.PendingCallback
import core.weather.app.common.info.InfoSdkConfig
import core.weather.app.common.utils.AppTimeUtils
import core.weather.app.common.utils.HandlerUtils
import core.weather.app.module.config.AppConstants.Event
import core.weather.app.module.config.AppConstants.LiveDataReceiveStatus
import weatherapp.main.core.base.config.AdConfigHolder.ConfigKeys
import core.weather.app.module.config.UrlConfig
import core.weather.app.module.cp.CpUrlBuilder
import app.main.core.ui.dialog.LocationAuthDialog as PermissionDialog
import appkit.weather.core.common.ext.getApiService
import appkit.weather.core.common.ext.getAppModel
import appkit.weather.core.common.ext.getControlConfig
import appkit.weather.core.common.ext.getSplashControl
import appkit.weather.core.common.ext.isAuditMode
import appkit.weather.core.common.ext.isWallpaperEnable
import appkit.weather.core.common.ext.needStoragePermission
import appkit.weather.core.common.ext.reportEvent
import appkit.weather.core.common.ext.reportShowEvent
import core.weather.app.module.keep.KeepManager
import com.privovan.shunxin.weather.livedata.ObservableValue
import core.weather.app.module.news.model.ChannelItem
import appkit.weather.core.common.codec.ReCodeUtils
import core.weather.app.module.notify.manager.WeatherNotifyManager
import app.feature.core.util.map.CommonParamsProvider
import core.weather.app.module.utils.ControlRepository
import core.weather.app.module.utils.LocationHelper
import app.feature.core.util.map.LogUtil
import app.feature.core.util.map.PermissionHelper
import core.weather.app.module.utils.TimeUtils
import app.feature.core.util.map.WeatherIconMapper as WeatherUtils
import core.weather.app.module.utils.info.InfoRepository
import core.weather.app.module.utils.widget.WidgetUpdater
import core.weather.app.page.callback.PageCallback
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class AppViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        val adPopKey = "key_ad_pop"

        val locationPopKey = "key_location_pop"
    }

    /**
     * Time of the last wallpaper attempt in initScreenLock. Any call within 5000 ms of it is
     * refused with callback(false).
     */
    private var lastScreenLockTime = 0L

    /**
     * Counts consecutive risk responses whose code is not "1001". After three delayed retries it
     * goes back to 0, and so does a success.
     */
    @Volatile
    var retryCount = 0

    /**
     * Set to false when fetchSpecialControl starts and to true in both its success and error
     * callbacks, before the caller's func runs.
     */
    @Volatile
    var controlRequestDone = false

    /**
     * Blocks a second risk request while one is running or waiting on its delayed retry. Every
     * path out of the request clears it, including the exception path.
     */
    @Volatile
    var isRiskLoading = false

    /**
     * Absolute gap in ms between the server's response time (seconds × 1000) and the device clock.
     * It is updated only when a response has a nonzero time, so otherwise the previous gap stays.
     * For example, a gap of 7,200,000 ms is over 3,600,000 and gives timeError.
     */
    private var weatherTimeDiff = 0L

    var isFirstLoad = false

    /**
     * Makes the info SDK app id/key setup and the channel comparison run only on the first control
     * response that succeeds in this instance.
     */
    private var isChannelInitialized = false

    var pendingCallback: PendingCallback? = null

    /**
     * Set when initScreenLock finds SplashActivity on top. checkPendingScreenLock then clears it
     * and replays the call with the lock-screen wallpaper code.
     */
    private var screenLockPending = false

    var permissionDialog: PermissionDialog? = null

    /**
     * Activity the current permissionDialog was built for. As a WeakReference it does not keep the
     * activity from being collected, and a collected owner makes the next call build a new dialog.
     */
    private var permissionDialogOwner: WeakReference<Activity>? = null

    /**
     * Reset to false at the start of each fetchSpecialControl. It becomes true only when the
     * response's isEnable(server_time) returns true.
     */
    @Volatile
    var specialEnabled = false

    var lastPopupTime = 0L

    var isPushChecked = false

    /**
     * Minimum gap in ms between server polling requests. 0 means it has not been loaded yet, and
     * the stored value (default 1800000, i.e. 30 minutes) is read on first use. A response's
     * pull_interval replaces it.
     */
    private var pollingInterval = 0L

    /**
     * Time of the last getControl that succeeded. It lives only in memory, so a new instance sends
     * its first control request without waiting.
     */
    private var lastControlTime = 0L

    var currentCallback: PageCallback? = null

    var channelList: List<ChannelItem>? = null

    /** 选城市时所选省（或市）在城市库里的行，City2ndActivity 按它列出市、区 */
    var districtList: List<app.core.common.module.city.db.CityInfo> = emptyList()

    /**
     * Maps a domain name to a base URL. getDomain fills it through initDomains when an entry is
     * missing.
     */
    var domains = HashMap<String, String>()

    /**
     * Minimum gap in ms between control requests: 1800000 until a response sets polling_time
     * seconds × 1000.
     */
    private var controlPollingTime = 1800000L

    var callbackFunctions = HashMap<String, Function>()

    var tabKey = "tab_weather"

    var regionCode = ""

    var airRankLiveData: ObservableValue<AirRankBean> = ObservableValue()

    var pushClientIdLiveData: ObservableValue<String> = ObservableValue()

    /** 设置页"天气通知"一行的开关：推送服务取得 client id（不为空）后才显示该行 */
    fun weatherNoticeLiveData(): ObservableValue<String> = pushClientIdLiveData

    /**
     * One shared instance. checkPush mutates it and pushWeatherToServer hands it to
     * WeatherNotifyManager after each weather success.
     */
    val pushCity: PushCityBean by lazy { PushCityBean() }

    /** 工具箱条目需要按红点状态重建时发出（值不用） */
    val toolboxRefreshLiveData: ObservableValue<String> = ObservableValue()

    /**
     * Returns the same object as toolboxRefreshLiveData, not a copy.
     */
    fun refreshTrigger() = toolboxRefreshLiveData

    var pushLiveData: ObservableValue<PushBean> = ObservableValue()

    var titleLiveData: ObservableValue<String> = ObservableValue()

    var weatherLiveData: ObservableValue<CurrentWeatherBean> = ObservableValue()

    /** 当前显示的页面名（如天气页选中时为 PageKeys.weatherPage()） */
    var currentPage: ObservableValue<String> = ObservableValue()

    var controlLiveData: ObservableValue<ControlBean> = ObservableValue()

    /**
     * Holds LiveDataReceiveStatus codes. requestWeather sets loading first, and each request path
     * then sets success, timeError, error, serverError or empty. A retry value left here by other
     * code makes the next requestWeather skip the cache.
     */
    var statusLiveData: ObservableValue<Int> = ObservableValue()

    var fortyWeatherLiveData: ObservableValue<FortyWeatherBean> = ObservableValue()

    var bannerLiveData: ObservableValue<CalendarDate> = ObservableValue()

    /** 日历页与黄历页共用的所选日期 */
    val selectedDate: ObservableValue<CalendarDate> = ObservableValue()

    /** 日历页已取过节假日的年份 */
    var loadedYear = ""

    // 选中日期（yyyy-MM-dd）的节气与农历，未选择时为空
    private var calendarData: app.calendar.model.CalendarData? = null

    /**
     * Null until setSelectedDate has been called.
     */
    fun getCalendarData(): app.calendar.model.CalendarData? = calendarData

    fun setSelectedDate(dateKey: String) {
        // Only recomputes calendarData from the key. The selectedDate observable is not touched.
        calendarData = app.calendar.util.DateUtils2.getCalendarData(dateKey)
    }

    var wallpaperKey = "wallpaper_background"

    // 仅在尚未记录时保存：安装时间早于服务器时间则取安装时间
    private fun cacheServerTime(serverTime: Long) {
        // Times of zero or below are ignored, so nothing is stored.
        if (serverTime <= 0L) return
        // Runs first so that, when the app was updated, the install time is already stored before
        // it is read below.
        saveFirstInstallTime()
        try {
            val installTime = SpHelper.getLong(ConfigKeys.firstInstallTimeKey(), 0L)
            // Writes only once: after a positive server time is stored, later calls leave it
            // alone. For example, install 1,000 and server 2,000 store 1,000, while a missing
            // install time (0) stores the server time.
            if (SpHelper.getLong(ConfigKeys.serverTimeKey(), 0L) <= 0L) {
                val time = if (installTime > 0L && installTime < serverTime) installTime else serverTime
                SpHelper.putValue(ConfigKeys.serverTimeKey(), time)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Compares the column list of the first info_stream entry with the copy saved under
     * "sp_info_order_channel". A missing saved copy, a missing column list, a different size or
     * any unequal element marks the info channel as changed and saves the new result. Equal lists
     * leave both the flag and the saved copy as they were. A failed read of the saved copy counts
     * as no copy.
     */
    private fun applyControlChannels(result: ControlBean?) {
        var lastChannel: ControlBean? = null
        try {
            lastChannel = SpHelper.getObject("sp_info_order_channel", ControlBean::class.java)
        } catch (e: Exception) {
        }
        if (lastChannel != null && lastChannel.info_stream != null) {
            if (result.nN().info_stream == null) {
                ConfigKeys.setInfoChannelChanged(true)
                SpHelper.putObject("sp_info_order_channel", result.nN())
            }
            val column = result.nN().info_stream.safeGet(0).column
            val lastColumn = lastChannel.info_stream.safeGet(0).column
            if (column == null || lastColumn == null) {
                ConfigKeys.setInfoChannelChanged(true)
                SpHelper.putObject("sp_info_order_channel", result.nN())
                return
            }
            if (column.size != lastColumn.size) {
                ConfigKeys.setInfoChannelChanged(true)
                SpHelper.putObject("sp_info_order_channel", result.nN())
            } else {
                // Compares in order, so the same channels in a new order count as changed. For
                // example, [a, b] against [b, a] differs at index 0.
                for (index in 0 until column.size) {
                    if (!column[index].equals(lastColumn[index])) {
                        ConfigKeys.setInfoChannelChanged(true)
                        SpHelper.putObject("sp_info_order_channel", result.nN())
                        return
                    }
                }
            }
        } else {
            ConfigKeys.setInfoChannelChanged(true)
            SpHelper.putObject("sp_info_order_channel", result.nN())
        }
    }

    /**
     * 本地定位网络请求
     */
    private fun requestWeatherByLocal(weatherData: WeatherBean, position: Int, func: (Boolean) -> Unit = {}) {
        // Sends the located coordinates, region and location type. On error it calls
        // requestWeatherByCode with the same data and callback, so func is called by that fallback
        // rather than here.
        callNativeApi({
            getApiService().getLocationWeather(
                weatherData.location.nN().lng,
                weatherData.location.nN().lat,
                weatherData.regionname,
                weatherData.location.nN().province,
                weatherData.location.nN().city,
                weatherData.location.nN().district,
                weatherData.location.nN().locationType.toString()
            )
        }, object : ApiCallback<WeatherBean>() {
            override fun onError(code: Int, msg: String) {
                super.onError(code, msg)
                requestWeatherByCode(weatherData, position, func)
            }

            override fun onSuccess(result: WeatherBean?) {
                super.onSuccess(result)
                if (WeatherUtils.shouldReportRequest()) {
                    reportEvent(Event.weatherRequest, content = Event.weatherLocal)
                }
                // Records that a located weather request has succeeded at least once.
                SpHelper.putValue(ConfigKeys.locatedKey(), true)
                WidgetUpdater.update(weatherData.regioncode)
                val currentTimeMillis = System.currentTimeMillis()
                if (result.nN().time.safeLong(0L) != 0L) {
                    weatherTimeDiff = Math.abs(result.nN().time.safeLong(0L) * 1000 - currentTimeMillis)
                }
                if (weatherTimeDiff > 3600000) {
                    statusLiveData.value = LiveDataReceiveStatus.timeError
                } else {
                    statusLiveData.value = LiveDataReceiveStatus.success
                }
                // The server bean takes the caller's region code and location, so the saved entry
                // keeps the city the caller chose. regionname falls back to the district, then to
                // the city.
                val bean = result.nN().apply {
                    isLocation = true
                    refreshTime = System.currentTimeMillis()
                    regioncode = weatherData.regioncode
                    regionname = weatherData.regionname.ifNullOrEmpty(
                        weatherData.location.nN().district.ifNullOrEmpty(weatherData.location.nN().city)
                    )
                    latitude = weatherData.location.nN().lat
                    longitude = weatherData.location.nN().lng
                    location = weatherData.location
                    // True only when the status is success, so a timeError result is stored but
                    // requestWeather will not serve it from cache.
                    lastRequestStatus = statusLiveData.value.nN() == LiveDataReceiveStatus.success
                }
                // Saved at the position before it is published and before the push update, so
                // observers reading the cache see the new entry.
                WeatherUtils.saveWeather(bean, position, bean.isLocation)
                weatherLiveData.value = CurrentWeatherBean().apply {
                    this.position = position
                    weather = bean
                }
                func(true)
                pushWeatherToServer(bean)
            }
        })
    }

    /**
     * Only starts the tab request. The callback overrides nothing, so the result is not used here.
     */
    private fun requestInfoTab() {
        InfoRepository.getInfoTabs(object : ApiCallback<Any>() {})
    }

    /**
     * Runs only when either channel-changed flag is set and a control result has been published.
     * It stores the first info_stream entry's column codes as a JSON list of TabBean, or "" when
     * info_stream is empty. A null column list writes nothing, and the flags are not cleared here.
     */
    private fun saveLocalOrderChannels() {
        if (ConfigKeys.isInfoChannelChanged() || ConfigKeys.isAllChannelChanged()) {
            val value = controlLiveData.value
            if (value != null) {
                val tabList = ArrayList<TabBean>()
                val infoStream = value.info_stream
                if (!infoStream.isNullOrEmpty()) {
                    val column = infoStream.safeGet(0).column
                    if (column != null) {
                        for (i in 0 until column.size) {
                            val bean = TabBean()
                            bean.code = column.safeGet(i)
                            tabList.add(bean)
                        }
                        SpHelper.putObject("sp_info_local_order_channel", Gson().toJson(tabList))
                    }
                } else {
                    SpHelper.putObject("sp_info_local_order_channel", "")
                }
            }
        }
    }

    /**
     * 地图SDK网络请求
     */
    private fun requestWeatherByMap(weatherData: WeatherBean, position: Int, func: (Boolean) -> Unit = {}) {
        callNativeApi({
            getApiService().getMapWeather(weatherData.regioncode, weatherData.longitude, weatherData.latitude)
        }, object : ApiCallback<WeatherBean>() {
            override fun onError(code: Int, msg: String) {
                super.onError(code, msg)
                WeatherUtils.restoreWeather(weatherData, position)
                weatherLiveData.value = CurrentWeatherBean().apply {
                    this.position = position
                    weather = weatherData
                }
                if (code == 500) {
                    // serverError is set only if it is not already the status, so the same value
                    // is not set twice in a row.
                    if (statusLiveData.value.nN() != LiveDataReceiveStatus.serverError) {
                        statusLiveData.value = LiveDataReceiveStatus.serverError
                    }
                } else {
                    statusLiveData.value = LiveDataReceiveStatus.error
                }
                func(false)
            }

            override fun onSuccess(result: WeatherBean?) {
                super.onSuccess(result)
                if (WeatherUtils.shouldReportRequest()) {
                    reportEvent(Event.weatherRequest, content = Event.weatherMap)
                }
                val currentTimeMillis = System.currentTimeMillis()
                if (result.nN().time.safeLong(0L) != 0L) {
                    weatherTimeDiff = Math.abs(result.nN().time.safeLong(0L) * 1000 - currentTimeMillis)
                }
                if (weatherTimeDiff > 3600000) {
                    statusLiveData.value = LiveDataReceiveStatus.timeError
                } else {
                    statusLiveData.value = LiveDataReceiveStatus.success
                }
                WidgetUpdater.update(weatherData.regioncode)
                val bean = result.nN().apply {
                    // Keeps the caller's location and map-SDK flags on the new bean, so the next
                    // refresh of this entry takes the same path in requestWeather.
                    isLocation = weatherData.isLocation
                    refreshTime = currentTimeMillis
                    regioncode = weatherData.regioncode
                    regionname = weatherData.regionname
                    location = weatherData.location
                    latitude = weatherData.latitude
                    longitude = weatherData.longitude
                    location = weatherData.location
                    fromMapSdk = weatherData.fromMapSdk
                    lastRequestStatus = statusLiveData.value.nN() == LiveDataReceiveStatus.success
                }
                WeatherUtils.saveWeather(bean, position, weatherData.isLocation)
                weatherLiveData.value = CurrentWeatherBean().apply {
                    this.position = position
                    weather = bean
                }
                func(true)
                pushWeatherToServer(bean)
            }
        })
    }

    /**
     * With an empty region code no request is sent: the status becomes empty and func is not
     * called.
     */
    private fun requestWeatherByCode(weatherData: WeatherBean, position: Int, func: (Boolean) -> Unit = {}) {
        if (weatherData.regioncode.isNotEmpty()) {
            callNativeApi({
                getApiService().getWeather(weatherData.regioncode)
            }, object : ApiCallback<WeatherBean>() {
                override fun onError(code: Int, msg: String) {
                    super.onError(code, msg)
                    WeatherUtils.restoreWeather(weatherData, position)
                    weatherLiveData.value = CurrentWeatherBean().apply {
                        this.position = position
                        weather = weatherData
                    }
                    if (code == 500) {
                        if (statusLiveData.value.nN() != LiveDataReceiveStatus.serverError) {
                            statusLiveData.value = LiveDataReceiveStatus.serverError
                        }
                    } else {
                        statusLiveData.value = LiveDataReceiveStatus.error
                    }
                    func(false)
                }

                override fun onSuccess(result: WeatherBean?) {
                    super.onSuccess(result)
                    // 城市列表中该位置已换成别的城市时丢弃结果
                    if (WeatherUtils.getCityList().safeGet(position).regioncode.isNotEmpty()) {
                        // When the result is discarded, func is not called and the weather
                        // observable is not updated.
                        if (weatherData.regioncode != WeatherUtils.getCityList().safeGet(position).regioncode) {
                            return
                        }
                    }
                    if (WeatherUtils.shouldReportRequest()) {
                        reportEvent(Event.weatherRequest, content = Event.weatherCode)
                    }
                    val currentTimeMillis = System.currentTimeMillis()
                    if (result.nN().time.safeLong(0L) != 0L) {
                        weatherTimeDiff = Math.abs(result.nN().time.safeLong(0L) * 1000 - currentTimeMillis)
                    }
                    if (weatherTimeDiff > 3600000) {
                        statusLiveData.value = LiveDataReceiveStatus.timeError
                    } else {
                        statusLiveData.value = LiveDataReceiveStatus.success
                    }
                    WidgetUpdater.update(weatherData.regioncode)
                    val bean = result.nN().apply {
                        isLocation = weatherData.isLocation
                        refreshTime = currentTimeMillis
                        regioncode = weatherData.regioncode
                        regionname = weatherData.regionname
                        location = weatherData.location
                        lastRequestStatus = statusLiveData.value.nN() == LiveDataReceiveStatus.success
                    }
                    WeatherUtils.saveWeather(bean, position, weatherData.isLocation)
                    weatherLiveData.value = CurrentWeatherBean().apply {
                        this.position = position
                        weather = bean
                    }
                    func(true)
                    pushWeatherToServer(bean)
                }
            })
        } else {
            statusLiveData.value = LiveDataReceiveStatus.empty
        }
    }

    /**
     * On success it first compares and saves the all-channel list, then rewrites the local channel
     * order if either flag is now set. onError is not overridden, so a failure changes nothing.
     */
    private fun requestInfoAllChannel() {
        InfoRepository.getInfoAllChannel(object : ApiCallback<AllChannelBean>() {
            override fun onSuccess(result: AllChannelBean?) {
                super.onSuccess(result)
                Log.w("dev", "getInfoAllChannel----->$result")
                applyAllChannels(result)
                saveLocalOrderChannels()
            }
        })
    }

    /**
     * Runs on the main dispatcher and passes the nested payload response.data?.data (possibly
     * null) to onSuccess. Any exception becomes onError(-1, message), with "" when there is no
     * message.
     */
    private fun <M> callNativeApi(func: suspend () -> BaseResponse<M>, callBack: ApiCallback<M>? = null) {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                val response = func()
                callBack?.onSuccess(response.data?.data)
            } catch (e: Exception) {
                callBack?.onError(-1, e.message ?: "")
            }
        }
    }

    /**
     * Stops once the app-updated flag is set or a server time is stored. Otherwise it stores
     * firstInstallTime only when it differs from lastUpdateTime, which means the app was updated
     * after install. On a fresh install both times are equal, so nothing is written and
     * cacheServerTime falls back to the server time.
     */
    private fun saveFirstInstallTime() {
        try {
            if (SpHelper.getBoolean(ConfigKeys.appUpdatedKey(), false)) return
            if (SpHelper.getLong(ConfigKeys.serverTimeKey(), 0L) != 0L) return

            val packageManager = AppContext.getContext().packageManager
            val packageInfo = packageManager.getPackageInfo(AppContext.getContext().packageName, 0)
            val updateTime = packageInfo.lastUpdateTime
            val installTime = packageInfo.firstInstallTime
            if (updateTime > 0L && installTime > 0L && installTime != updateTime) {
                SpHelper.putValue(ConfigKeys.appUpdatedKey(), true)
                SpHelper.putValue(ConfigKeys.firstInstallTimeKey(), installTime)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * In audit mode no notification data is sent.
     */
    private fun pushWeatherToServer(weatherData: WeatherBean) {
        if (isAuditMode()) return
        WeatherNotifyManager.instance.update(pushCity, weatherData)
    }

    /**
     * Compares the codes of the all-channel list with the copy saved under "sp_info_all_channel".
     * The list is marked changed and saved when there is no saved copy, when the new response
     * lacks data.data, when the sizes differ, or when any code differs at the same index. If the
     * saved copy has no list, it returns without marking anything.
     */
    private fun applyAllChannels(result: AllChannelBean?) {
        var lastChannel: AllChannelBean.DataBeanX? = null
        try {
            lastChannel = SpHelper.getObject("sp_info_all_channel", AllChannelBean.DataBeanX::class.java)
        } catch (e: Exception) {
        }
        if (lastChannel != null) {
            if (result.nN().data != null && result.nN().data.data != null) {
                val newColumn = result.nN().data.data
                val oldColumn = lastChannel.data
                if (newColumn != null && oldColumn != null) {
                    if (newColumn.size != oldColumn.size) {
                        ConfigKeys.setAllChannelChanged(true)
                        SpHelper.putObject("sp_info_all_channel", result.nN().data)
                        return
                    }
                    for (i in 0 until newColumn.size) {
                        if (!newColumn[i].code.equals(oldColumn[i].code)) {
                            ConfigKeys.setAllChannelChanged(true)
                            SpHelper.putObject("sp_info_all_channel", result.nN().data)
                            return
                        }
                    }
                }
                return
            }
            ConfigKeys.setAllChannelChanged(true)
            SpHelper.putObject("sp_info_all_channel", result.nN().data)
            return
        }
        ConfigKeys.setAllChannelChanged(true)
        SpHelper.putObject("sp_info_all_channel", result.nN().data)
    }

    fun setDefaultTabEnabled(isActive: Boolean) {
        SpHelper.putValue(ConfigKeys.defaultTabKey(), isActive)
    }

    /**
     * Calls func once with the server time in ms (server_time seconds × 1000). It passes 0 on
     * error or when the response has no server time.
     */
    fun fetchSpecialControl(func: (Long) -> Unit) {
        controlRequestDone = false
        specialEnabled = false
        callApi({ getApiService().getSpecialControl() }, object : ApiCallback<BaseResponse<SpecialControlBean>>() {
            override fun onError(code: Int, msg: String) {
                super.onError(code, msg)
                controlRequestDone = true
                func(0L)
            }

            override fun onSuccess(result: BaseResponse<SpecialControlBean>?) {
                super.onSuccess(result)
                val serverTime = result?.data?.data?.server_time
                controlRequestDone = true
                if (result?.data?.data?.isEnable(serverTime) == true) {
                    specialEnabled = true
                }
                if (serverTime == null) {
                    func(0L)
                } else {
                    func(serverTime * 1000L)
                }
            }
        })
    }

    fun isDefaultTabEnabled(): Boolean {
        return SpHelper.getBoolean(ConfigKeys.defaultTabKey(), false)
    }

    /**
     * The stored risk level (default "PASS") picks the matching switch from the first risk_level
     * entry of the control config, and only "1" allows. For example, stored "REVIEW" with REVIEW =
     * "0" gives false. Any other stored level gives false.
     */
    fun checkRiskLevel(): Boolean {
        val currentRiskLevel = SpHelper.getString(ConfigKeys.riskLevelKey(), "PASS")
        val riskLevel = getControlConfig().risk_level.safeGet(0)
        when (currentRiskLevel) {
            "PASS" -> return riskLevel.PASS == "1"
            "REVIEW" -> return riskLevel.REVIEW == "1"
            "REJECT" -> return riskLevel.REJECT == "1"
        }
        return false
    }

    @SuppressLint("SimpleDateFormat")
    fun checkKPageType(nowTime: String? = ""): Boolean {
        val config = String(Base64.decode(getSplashControl().start_special_interval, Base64.DEFAULT), Charsets.UTF_8)
        if (config.isEmpty()) {
            return false
        }
        try {
            val jsonArray = JSONObject(config).getJSONArray("spalsh")
            val week = AppTimeUtils.getCurrentWeek()
            // Time windows are picked by the current week index returned by AppTimeUtils, or by
            // the server day when nowTime is given.
            var array = jsonArray.get(week.toInt()) as JSONArray
            if (nowTime.isNullOrEmpty() && array.length() <= 0) return false
            val date: Date
            if (nowTime.isNullOrEmpty()) {
                val calendar = Calendar.getInstance()
                // Without nowTime, the device's local hour and minute are turned into a time-only
                // Date for comparison.
                val nowTimeStr = calendar.get(Calendar.HOUR_OF_DAY).toString() + ":" + calendar.get(Calendar.MINUTE)
                date = SimpleDateFormat("HH:mm").parse(nowTimeStr)
            } else {
                // With nowTime in seconds, the day's windows come from the server time's week
                // index rather than the device's.
                val dayArray = jsonArray.get(TimeUtils.getWeekIndex(nowTime.toLong() * 1000)) as JSONArray
                if (dayArray.length() <= 0) return false
                array = dayArray
                val time = Date(nowTime.toLong() * 1000)
                val serverFormat = SimpleDateFormat("HH:mm")
                // Formatting then parsing drops the date part, so the value compares by time of
                // day only, like the windows parsed from "HH:mm".
                date = serverFormat.parse(serverFormat.format(time))
            }
            for (i in 0 until array.length()) {
                val item = array.get(i) as JSONObject
                val startTime = item.getString("startTime")
                val endTime = item.getString("endTime")
                val dateStartTime = SimpleDateFormat("HH:mm").parse(startTime)
                val dateEndTime = SimpleDateFormat("HH:mm").parse(endTime)
                if (AppTimeUtils.isEffectiveDate(date, dateStartTime, dateEndTime)) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Replays a screen-lock setup that initScreenLock put off because the splash screen was
     * showing. It runs at most once per put-off call.
     */
    fun checkPendingScreenLock() {
        if (screenLockPending) {
            screenLockPending = false
            initScreenLock(ConfigKeys.lockScreenWallpaperCode())
        }
    }

    /**
     * Asks for the location permissions first, and runs the location only inside that request's
     * callback. block receives three booleans from LocationHelper, and the first is the success
     * flag as used by checkSplashAndLock.
     */
    fun location(key: String = "key_main_location", block: ((Boolean, Boolean, Boolean) -> Unit)? = null) {
        PermissionHelper.requestLocation(AppContext.getContext(), ConfigKeys.locationPermissions()) {
            LocationHelper.location(key, block)
        }
    }

    fun showPermissionDialog(context: Activity, isAuth: Boolean, permissionsResult: PermissionHelper.PermissionsResult) {
        // The dialog is created for the Activity passed; later calls with the same Activity
        // reuse it.
        if (permissionDialog == null || permissionDialogOwner?.get() !== context) {
            permissionDialogOwner = WeakReference(context)
            // The dialog's action keeps the isAuth and permissionsResult given when the dialog was
            // created, and a reused dialog still uses them.
            permissionDialog = PermissionDialog(context) {
                PermissionHelper.requestPermissions(context, isAuth, permissionsResult)
            }
        }
        permissionDialog?.show()
    }

    /**
     * Fire and forget on viewModelScope: failures are ignored and nothing is reported back.
     */
    fun uploadLog(type: String, log: String) {
        viewModelScope.launch {
            try {
                getApiService().uploadLog(type, log)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Writes all six entries each time, overwriting existing ones. The risk entry comes from
     * UrlConfig.
     */
    fun initDomains() {
        domains["control"] = "https://polling.app.example"
        domains["native"] = "https://api.app.example"
        domains["jrtt"] = "https://open.snssdk.com"
        domains["widget"] = "https://permanent.app.example"
        domains["risk"] = UrlConfig.riskUrl()
        domains["server"] = "https://console.app.example"
    }

    /**
     * Unlike callNativeApi, it passes the whole result of func to onSuccess without unwrapping.
     * Exceptions become onError(-1, message or "").
     */
    fun <M> callApi(func: suspend () -> M, callBack: ApiCallback<M>? = null) {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                callBack?.onSuccess(func())
            } catch (e: Exception) {
                callBack?.onError(-1, e.message ?: "")
            }
        }
    }

    fun hasReadStoragePermission(): Boolean {
        return ContextCompat.checkSelfPermission(AppContext.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED
    }

    fun requestWeather(
        weatherData: WeatherBean,
        position: Int,
        mustRefresh: Boolean = false,
        func: (Boolean) -> Unit = {}
    ) {
        // Read before status is overwritten with loading, since that overwrite would otherwise
        // hide the retry value.
        val isRetry = statusLiveData.value == LiveDataReceiveStatus.retry
        statusLiveData.value = LiveDataReceiveStatus.loading
        val cache = WeatherUtils.getWeather(position)
        // Cache is served only when it has data, no refresh is forced, this is not a retry, it
        // was refreshed within 5 minutes (300000 ms), and its last request succeeded.
        // For example, a successful entry refreshed 4 minutes ago is served from cache;
        // one refreshed 6 minutes ago goes to the network.
        if (cache.tc.isNotEmpty() && !mustRefresh && !isRetry &&
            (Math.abs(System.currentTimeMillis() - cache.refreshTime) <= 300000 && cache.lastRequestStatus)
        ) {
            weatherLiveData.value = CurrentWeatherBean().apply {
                this.position = position
                weather = cache
            }
            statusLiveData.value = LiveDataReceiveStatus.success
            func(true)
        } else if (weatherData.isLocation) {
            if (weatherData.regioncode.ifNullOrEmpty("").isNotEmpty()) {
                checkPush(weatherData)
            }
            requestWeatherByLocal(weatherData, position, func)
        } else if (weatherData.fromMapSdk) {
            safeRun { requestWeatherByMap(weatherData, position, func) }
        } else {
            requestWeatherByCode(weatherData, position, func)
        }
    }

    /**
     * Does nothing until the push client id is known. Without a weather argument it uses the first
     * saved city. Push tags change only when the saved push city is location-based or was not
     * chosen by the user, and its code is empty or differs from the current city.
     */
    fun checkPush(weather: WeatherBean? = null) {
        if (getAppModel().pushClientIdLiveData.value.nN().isNotEmpty()) {
            var weatherData = weather
            if (weatherData == null) {
                weatherData = if (WeatherUtils.getCityList().isNotEmpty()) {
                    WeatherUtils.getCityList().safeGet(0)
                } else {
                    null
                }
            }
            val pushCityBean = SpHelper.getObject(ConfigKeys.pushCityKey(), PushCityBean::class.java)
            if (weatherData != null &&
                (pushCityBean.nN().isLocation || !pushCityBean.nN().isChoose) &&
                (pushCityBean.nN().code.isEmpty() || pushCityBean.nN().code != weatherData.regioncode)
            ) {
                val lastPushTime = SpHelper.getObject(ConfigKeys.lastPushTimeKey(), LastPushTimeBean::class.java)
                pushCity.apply {
                    code = weatherData.regioncode
                    city = weatherData.regionname
                    isLocation = weatherData.isLocation
                    // Day and night push times are kept from the saved push city. When that city
                    // has no code yet, they fall back to the last push times.
                    dayTime = pushCityBean.nN().dayTime.ifNullOrEmpty(
                        if (pushCityBean.nN().code.isEmpty()) lastPushTime.nN().dayTime else ""
                    )
                    nightTime = pushCityBean.nN().nightTime.ifNullOrEmpty(
                        if (pushCityBean.nN().code.isEmpty()) lastPushTime.nN().nightTime else ""
                    )
                }
                // Sets four tags: day time, night time, app version and the city's region code.
                STPushManager.getInstance().setTag(
                    AppContext.getContext(),
                    Tag(
                        pushCity.nN().dayTime.ifNullOrEmpty(
                            if (pushCityBean.nN().code.isEmpty()) lastPushTime.nN().dayTime else ""
                        )
                    ),
                    Tag(
                        pushCity.nN().nightTime.ifNullOrEmpty(
                            if (pushCityBean.nN().code.isEmpty()) lastPushTime.nN().nightTime else ""
                        )
                    ),
                    Tag(XMParam.getAppVer()),
                    Tag(weatherData.regioncode)
                )
            }
        }
    }

    /**
     * Exits with false before any delay on Android O or lower with a restricted ROM or device, and
     * when the risk level disallows. After a 500 ms delay, a live SplashActivity on top puts the
     * call off through screenLockPending. A call within 5 s of the last attempt is refused.
     * Otherwise the wallpaper is set when it is enabled and storage access is not blocking.
     */
    fun initScreenLock(code: String, isScreenLock: Boolean = false, callback: (Boolean) -> Unit = {}) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O && (RomUtils.isRestrictedRom() || RomUtils.isRestrictedDevice())) {
            callback(false)
            return
        }
        if (!checkRiskLevel()) {
            callback(false)
            return
        }
        safeRun {
            runDelayed(500L) {
                if (ActivityManager2.getTopActivity() is SplashActivity) {
                    val activity = ActivityManager2.getTopActivity()
                    if (activity != null && !activity.isFinishing) {
                        screenLockPending = true
                        callback(false)
                        return@runDelayed
                    }
                }
                if (System.currentTimeMillis() - lastScreenLockTime <= 5000) {
                    callback(false)
                    return@runDelayed
                }
                // Stamped before the wallpaper attempt, so a failed attempt still blocks calls for
                // the next 5 seconds.
                lastScreenLockTime = System.currentTimeMillis()
                if (isWallpaperEnable() &&
                    (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O || hasReadStoragePermission() ||
                            !needStoragePermission(AppContext.getContext()))
                ) {
                    // Set in onStart and read in onSuccess, so the show event matches the
                    // first-time or repeat event reported at start.
                    var isDefault = false
                    WallpaperManager.getInstance().setWallpaper(code, object : WallpaperListener {
                        override fun onCancel() {
                            callback(false)
                        }

                        override fun onFail(msg: String?) {
                            callback(false)
                        }

                        override fun onSuccess(wallPaperTitle: String?) {
                            // callback(true) is sent only for the lock-screen code. For other
                            // codes a success calls no callback.
                            if (code == ConfigKeys.lockScreenWallpaperCode()) {
                                callback(true)
                                if (isDefault) {
                                    reportShowEvent(Event.wallpaperFirst, content = wallPaperTitle.toString())
                                } else {
                                    reportShowEvent(Event.wallpaperAgain, content = wallPaperTitle.toString())
                                }
                            }
                            safeRun { }
                        }

                        override fun onStart(wallPaperTitle: String?) {
                            if (code == ConfigKeys.lockScreenWallpaperCode()) {
                                // The first-wallpaper flag defaults to true and is cleared on the
                                // first start, so only one start is ever reported as first.
                                isDefault = SpHelper.getBoolean(ConfigKeys.firstWallpaperKey(), true)
                                if (isDefault) {
                                    SpHelper.putValue(ConfigKeys.firstWallpaperKey(), false)
                                    reportEvent(Event.wallpaperFirst, content = wallPaperTitle.toString())
                                } else {
                                    reportEvent(Event.wallpaperAgain, content = wallPaperTitle.toString())
                                }
                            }
                        }
                    }, isScreenLock)
                    // Returns so the trailing callback(false) runs only when the wallpaper
                    // conditions fail.
                    return@runDelayed
                }
                callback(false)
            }
        }
    }

    /**
     * Special control and server polling are started on every call. The control request itself is
     * skipped within controlPollingTime of the last success unless needRefresh is true. With no
     * onError override, a failure leaves lastControlTime alone, so the next call tries again.
     */
    fun requestControl(needRefresh: Boolean = false) {
        //获取特殊的控制接口
        fetchSpecialControl {}
        requestServerPollingControl(needRefresh)
        if (!needRefresh && System.currentTimeMillis() - lastControlTime < controlPollingTime) {
            return
        }

        callApi({ getApiService().getControl() }, object : ApiCallback<ControlBean>() {
            override fun onSuccess(result: ControlBean?) {
                super.onSuccess(result)
                lastControlTime = System.currentTimeMillis()
                // polling_time is in seconds. For example, "600" gives 600000 ms, and a value of 0
                // goes back to the 30-minute default on the next line.
                controlPollingTime = result.nN().polling_time.safeLong(1800L) * 1000
                if (controlPollingTime == 0L) {
                    controlPollingTime = 1800000L
                }
                SpHelper.putObject(ConfigKeys.controlKey(), result.nN())
                // The audit switch is stored only when the server turns it off. This method never
                // writes it back on.
                if (result.nN().app_audit.nN().onoff.toString() == "false") {
                    SpHelper.putValue(ConfigKeys.appAuditKey(), "false")
                }

                // Published before the null check, so observers also receive a null result.
                controlLiveData.value = result

                result ?: return
                if (!isChannelInitialized) {
                    isChannelInitialized = true
                    val infoStream = result.info_stream
                    if (!infoStream.isNullOrEmpty()) {
                        if (!TextUtils.isEmpty(infoStream.safeGet(0).appid)) {
                            InfoSdkConfig.appId = infoStream.safeGet(0).appid
                        }
                        if (!TextUtils.isEmpty(infoStream.safeGet(0).appkey)) {
                            InfoSdkConfig.appKey = infoStream.safeGet(0).appkey
                        }
                    }
                    applyControlChannels(result)
                    saveLocalOrderChannels()
                }
                // Runs on every successful control response, after the first-time channel setup.
                ControlRepository.instance.refresh()
            }
        })
    }

    /**
     * The per-day counter resets when the last request time is not today. After three successful
     * requests in a day (count above 2) it stops. Unless isRetry is true, requests need more than
     * an hour (3600000 ms) since the last stamped time.
     */
    fun requestRiskLevel(isRetry: Boolean = false) {
        val lastTime = SpHelper.getLong(ConfigKeys.riskTimeKey(), 0L)
        if (!DateUtils.isToday(lastTime)) {
            SpHelper.putValue(ConfigKeys.riskTimeKey(), 0L)
            SpHelper.putValue(ConfigKeys.riskCountKey(), 0)
        }
        var requestCount = SpHelper.getInt(ConfigKeys.riskCountKey(), 0)
        if (requestCount > 2) return
        if (isRiskLoading) return
        if (isRetry || Math.abs(System.currentTimeMillis() - lastTime) > 3600000) {
            isRiskLoading = true
            val params = HashMap<String, String>()
            if (!SpHelper.getString(ConfigKeys.atUuidKey(), "").isNullOrEmpty()) {
                params["atuuid"] = SpHelper.getString(ConfigKeys.atUuidKey(), "")
            } else {
                params["atuuid"] = ""
            }
            params["scene"] = "1"
            params["type"] = SpHelper.getInt(ConfigKeys.riskTypeKey(), 3).toString()
            // Runs on the IO dispatcher. The response field is decrypted and parsed as ATRiskBean,
            // and only code "1001" counts as success.
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val data = getApiService().getRiskLevel(params)
                    val element = data.get("RQXGIr")
                    val json = ReCodeUtils.decrypt(element.asString)
                    val bean = Gson().fromJson(json, ATRiskBean::class.java)
                    if (bean.code == "1001") {
                        SpHelper.putValue(ConfigKeys.riskLevelKey(), bean.data?.risk_level)
                        // The count rises only on success. For example, after two successes it is
                        // 2, a third makes it 3, and later calls that day return early.
                        SpHelper.putValue(ConfigKeys.riskCountKey(), ++requestCount)
                        SpHelper.putValue(ConfigKeys.riskTimeKey(), System.currentTimeMillis())
                        retryCount = 0
                        isRiskLoading = false
                        reportEvent(Event.riskLevel, content = bean.data?.risk_level.toString())
                    } else if (retryCount < 3) {
                        retryCount = retryCount + 1
                        // isRiskLoading stays true until the delayed runnable runs, so other calls
                        // cannot start a request during the 5000 ms wait.
                        HandlerUtils.postDelayed(Runnable {
                            isRiskLoading = false
                            requestRiskLevel(true)
                        }, 5000L)
                    } else {
                        // After three failed retries, the time is stamped so the hourly gap
                        // applies before another try.
                        SpHelper.putValue(ConfigKeys.riskTimeKey(), System.currentTimeMillis())
                        isRiskLoading = false
                        retryCount = 0
                    }
                } catch (e: Exception) {
                    // A thrown exception clears only the loading flag. retryCount and the stored
                    // time stay as they were.
                    isRiskLoading = false
                }
            }
        }
    }

    /**
     * Within pollingInterval and without needRefresh, it only lets KeepManager check against the
     * cached keep data. Otherwise it sends the CP URL, the encoded common parameters and type
     * "live". Every success and error ends in KeepManager.checkKeep.
     */
    fun requestServerPollingControl(needRefresh: Boolean = false) {
        if (pollingInterval == 0L) {
            pollingInterval = SpHelper.getLong(ConfigKeys.pollingIntervalKey(), 1800000L)
        }
        val lastPollingTime = SpHelper.getLong(ConfigKeys.pollingTimeKey(), 0L)

        // 时间差小于最小请求时间，不允许请求，拿本地缓存对比是否需要开启keep
        if (!needRefresh && Math.abs(System.currentTimeMillis() - lastPollingTime) < pollingInterval) {
            LogUtil.debug("keep", "不满足请求时间间隔,拿本地缓存对比是否需要开启keep")
            KeepManager.checkKeep { }
            return
        }

        val params = HashMap<String, String>()
        params["cpUrl"] = CpUrlBuilder().build().toString()
        params["cpData"] = ReCodeUtils.encode(Gson().toJson(CommonParamsProvider.getCommonParams()), 0)
        params["types"] = "live"

        callApi({ getApiService().serverPolling(params) }, object : ApiCallback<JsonObject>() {
            override fun onError(code: Int, msg: String) {
                super.onError(code, msg)
                LogUtil.debug("keep", "云控polling请求失败")
                cacheServerTime(System.currentTimeMillis())
                KeepManager.checkKeep { }
            }

            override fun onSuccess(result: JsonObject?) {
                super.onSuccess(result)
                try {
                    // Stamped before decoding, so a response that fails to decode still counts as
                    // a poll for the interval.
                    SpHelper.putValue(ConfigKeys.pollingTimeKey(), System.currentTimeMillis())
                    val keepData = ReCodeUtils.decode(result?.get("data")?.asString)
                    LogUtil.debug("keep", "decodeData:$keepData")
                    // The decoded payload is stored for KeepManager, which reads the cache when
                    // polling is skipped.
                    SpHelper.putValue(ConfigKeys.keepDataKey(), keepData)
                    val bean = Gson().fromJson(keepData, ServerPollingBean::class.java).data
                    val data = bean?.data
                    if (data != null) {
                        // Runs before the finally block, so when no time is stored yet the
                        // server's time is the one kept. cacheServerTime then ignores the device
                        // time.
                        cacheServerTime(data.server_time * 1000L)
                    }
                    // pull_interval is in minutes. For example, 15 gives 900000 ms, and a missing
                    // or zero value keeps the current interval.
                    val timeInterval = data?.pull_interval.safeLong() * 60 * 1000L
                    if (timeInterval > 0L) {
                        pollingInterval = timeInterval
                        SpHelper.putValue(ConfigKeys.pollingIntervalKey(), pollingInterval)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    LogUtil.debug("keep", "finally request")
                    cacheServerTime(System.currentTimeMillis())
                    KeepManager.checkKeep { }
                }
            }
        })
    }

    /**
     * Fire and forget like uploadLog: errors are ignored.
     */
    fun uploadEventLog(type: String, log: String) {
        viewModelScope.launch {
            try {
                getApiService().uploadEventLog(type, log)
            } catch (e: Exception) {
            }
        }
    }

    fun getDomain(domain: String): String? {
        // A missing or empty entry makes the whole map be rebuilt. A name that initDomains does
        // not define still returns null.
        if (domains[domain].isNullOrEmpty()) {
            initDomains()
        }
        return domains[domain]
    }

    /**
     * Allows a wallpaper at most three times in total and not twice on the same day, and counts
     * each allowed call. For example, count 2 with the last showing yesterday gives true and
     * stores count 3, and every later call gives false.
     */
    fun canShowWallpaper(code: String): Boolean {
        val bean = SpHelper.getObject(code, WallPaperBean::class.java) ?: WallPaperBean().apply {
            wallPaperCode = code
        }
        val canShow = bean.totalCount < 3 && !TimeUtils.isSameDay(System.currentTimeMillis(), bean.timestamp)
        if (canShow) {
            // Saved under the bean's own wallPaperCode. For a new bean that equals code.
            SpHelper.putValue(bean.wallPaperCode, bean.apply {
                totalCount = totalCount + 1
                timestamp = System.currentTimeMillis()
            })
        }
        return canShow
    }

    fun requestForecast(region: String, location: Location?, func: (WeatherForecastBean) -> Unit, code: String) {
        // func is called once: with the result on success, or with an empty WeatherForecastBean on
        // error.
        callNativeApi({ getApiService().getWeatherForecast(region, location, code) },
            object : ApiCallback<WeatherForecastBean>() {
                override fun onSuccess(result: WeatherForecastBean?) {
                    super.onSuccess(result)
                    func(result.nN())
                }

                override fun onError(code: Int, msg: String) {
                    super.onError(code, msg)
                    func(WeatherForecastBean())
                }
            })
    }

    /**
     * Starts both info requests independently. The all-channel result decides whether the local
     * channel order is rewritten.
     */
    fun initData() {
        requestInfoAllChannel()
        requestInfoTab()
    }

    /** 当前标签页；MainActivity 观察它切换页面 */
    var tabLiveData: ObservableValue<String> = ObservableValue()

    fun isControlRequestDone(): Boolean = controlRequestDone

    fun isSpecialEnabled(): Boolean = specialEnabled

    /** 现在是否在特殊开屏时间段内（本机时间） */
    fun isSplashTimeAllowed(): Boolean = checkKPageType()

    /** 服务器时间 time（秒）是否在特殊开屏时间段内 */
    fun isSpecialEnable(time: String?): Boolean = checkKPageType(time)

    // Forms the 2.1.9 callers use (splash, main page, SDK init, receivers, view models)

    /** 切换首页标签页 */
    fun switchTab(key: String) {
        tabLiveData.value = key
    }

    /** 推送标签设置结果 */
    var setTagsResultLiveData: ObservableValue<String> = ObservableValue()

    /**
     * Returns the weather request status observable itself.
     */
    fun locationIdLiveData() = statusLiveData

    fun weatherLiveData() = weatherLiveData

    /** 当前城市的天气（意见反馈随报告带上） */
    fun currentWeather() = weatherLiveData

    fun currentPushCity() = pushCity

    /**
     * Read-only property for the forty-day weather observable.
     */
    val forecastLiveData get() = fortyWeatherLiveData

    /** 云控配置 */
    fun loadControl() = requestControl()

    /** 拿到归因结果后按新的归因重新取云控配置 */
    fun onAttributionResult(success: Boolean) {
        if (success) requestControl(true)
    }

    /** 重新取云控配置和全部城市的天气 */
    fun refreshData() {
        // Forces a new control request, then requests every saved city's weather without using the
        // cache.
        requestControl(true)
        refreshWeather()
    }

    /** 全部城市的天气都向服务器重新请求 */
    fun refreshWeather() {
        // Each position gets its own request. statusLiveData ends with the status of whichever
        // request finishes last.
        WeatherUtils.getCityList().forEachIndexed { position, weather ->
            requestWeather(weather, position, mustRefresh = true)
        }
    }

    /** 定位授权后定位并加载所在地天气 */
    fun loadWeather(key: String) = location(key)

    /** 重新定位 */
    fun updateLocation() = location()

    /** 页面定位按钮的定位结果：定位用的键与是否取到位置（结果存在 SpHelper 的该键下） */
    var locationResultLiveData: ObservableValue<Pair<String, Boolean>> = ObservableValue()

    /** 定位授权后按 key 定位（城市管理、城市选择的定位按钮），结果送到 locationResultLiveData；没有定位权限时直接送出失败 */
    fun checkSplashAndLock(key: String) {
        if (!PermissionHelper.hasPermission(AppContext.getContext())) {
            locationResultLiveData.postValue(key to false)
            return
        }
        // Only the first boolean of the location result, success, is sent on.
        location(key) { success, _, _ -> locationResultLiveData.postValue(key to success) }
    }

    /**
     * Writes the boolean straight into SpHelper under key.
     */
    fun putFlag(key: String, value: Boolean) = SpHelper.putValue(key, value)

    /** 屏幕、电源、网络等系统事件：轮询一次服务器控制 */
    fun handleSystemEvent() = requestServerPollingControl()

    fun requestCommingPolling(needRefresh: Boolean) = requestServerPollingControl(needRefresh)

    /** 页面访问上报 */
    fun recordActivity(name: String) = reportShowEvent(name)

    /**
     * Both forms report through recordActivity as a show event.
     */
    fun onPageShow(name: String) = recordActivity(name)
    fun reportPageView(name: String) = recordActivity(name)

    @Keep
    data class Function(var function: () -> Any = {})
}
