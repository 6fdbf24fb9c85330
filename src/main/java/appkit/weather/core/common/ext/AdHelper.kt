/*
 * Holds the top-level helpers that decide whether ads and features show, read the cloud control
 * config, log behaviour events and adjust views. Decisions combine three sources: channel
 * parameters read through ChannelHelper, values stored in MmkvHelper, and the ControlBean returned
 * by controlConfig. Time windows count hours since getBuildTimeMillis. Every report helper ends in
 * reportActivity, which builds an XMActivityBean and passes it to XMLogManager. launchCoroutine
 * runs a suspend call on the IO dispatcher and gives the callback either the result or an error
 * code on the main thread.
 */
@file:JvmName("AdHelper")

package appkit.weather.core.common.ext

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

import com.google.gson.Gson
import com.melrivik.thirdlibrary.utils.StatusBarUtil
import com.melrivik.thirdlibrary.widget.shapview.ShapeView
import com.xm.xmlog.XMLogManager
import com.xm.xmlog.bean.XMActivityBean
import com.privovan.shunxin.weather.app.App
import com.privovan.shunxin.weather.model.AppViewModel
import com.privovan.shunxin.weather.net.bean.BaseResponse1
import com.privovan.shunxin.weather.net.bean.ControlBean
import com.privovan.shunxin.weather.net.bean.Location
import com.privovan.shunxin.weather.net.bean.ReBootTimesBean
import com.privovan.shunxin.weather.net.bean.WeatherBean

import com.privovan.shunxin.weather.net.ApiClient as AppContextProvider
import appkit.weather.core.common.codec.ReCodeUtils
import weatherapp.main.core.base.config.AdConfigHolder
import app.feature.core.util.map.DateFormatter
import app.feature.core.util.map.WeatherIconMapper
import app.channel.base.helper.ChannelHelper
import app.common.library.utils.AppContext
import app.common.library.utils.ScreenUtils
import app.common.library.utils.SpHelper as MmkvHelper
import appkit.base.util.app.PackageInfoHelper
import com.melrivik.thirdlibrary.net.callback.ApiCallback
import com.melrivik.thirdlibrary.net.exception.ApiException
import com.melrivik.thirdlibrary.net.callback.notifyError
import app.router.core.api.launcher.Router
import app.common.base.ext.listOrEmpty
import app.common.base.ext.logTaggedDefault
import app.common.base.ext.parseIntOrDefault
import app.common.base.ext.parseLongOrDefault
import app.common.base.ext.runSafely
import app.common.base.ext.stringOrDefault

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

/**
 * 是否处于渠道参数 checkTime 或 time（单位小时）配置的打包后时间区间内
 */
fun isInFrequencyWindow(): Boolean {
    // Any parse or lookup failure lands in the empty catch and gives false. Example: checkTime 24
    // with a build time 10 hours ago gives 36,000,000 ms, which is within 86,400,000 ms, so the
    // result is true.
    try {
        val checkTime = ChannelHelper.getChannelParam(AppContext.context, "checkTime").parseIntOrDefault(0)
        val videoHideTime = ChannelHelper.getChannelParam(AppContext.context, "time").parseIntOrDefault(0)
        val buildTime1 = System.currentTimeMillis() - getBuildTimeMillis()
        // A stored check-time value of "false" turns off only the "time" branch. The "checkTime"
        // branch applies whatever is stored.
        if (
            (checkTime > 0 && (buildTime1 <= checkTime * 60 * 60 * 1000)) ||
            (MmkvHelper.getString(
                AdConfigHolder.ConfigKeys.getCheckTimeKey(),
                ""
            ) != "false" && videoHideTime > 0 && (buildTime1 <= videoHideTime * 60 * 60 * 1000))
        )
            return true
    } catch (e: Exception) {
    }
    return false
}

/**是否开启动态壁纸，0 是关闭 1是开启*/
fun isWallpaperEnabled(): Boolean {
    // Only the exact string "1" turns the wallpaper on. When stringOrDefault falls back, that
    // fallback is "1".
    return ChannelHelper.getChannelParam(AppContext.context, "wallpaper").stringOrDefault("1") == "1"
}

/**
 * When nothing is stored under the ad-switch key, this reads as on.
 */
fun isAdSwitchOn() = MmkvHelper.getBoolean(AdConfigHolder.ConfigKeys.getAdSwitchKey(), true)

val advPopConfig: ControlBean.AdvPopBean
    get() {
        // Takes the first adv_pop entry. A null or empty list gives a new AdvPopBean created by
        // reflection, so callers never get null.
        val list = controlConfig.adv_pop
        return if (list.listOrEmpty().isNotEmpty() && list.listOrEmpty().size - 1 >= 0) {
            list?.get(0) as ControlBean.AdvPopBean
        } else {
            ControlBean.AdvPopBean::class.java.newInstance()
        }
    }

/**广告点击上报、平台数据上报 */
fun View.bindClickReport(
    actentryid: String,
    subactid: String = "null",
    entrytype: String = "entry",
    func: () -> Unit
) {
    // For each click the view stops taking clicks and logs a "click" event with actid and
    // materialid set to "null". Then func runs, and one second later clicking is allowed again, so
    // fast repeated taps are dropped.
    setOnClickListener {
        it.isClickable = false
        reportActivity(actentryid, entrytype, "null", subactid, "null", "click")
        func()
        it.postDelayed({
            it.isClickable = true
        }, 1000)
    }
}

/**
 * buildTime is read as epoch milliseconds. A value of zero or less, or one that does not parse,
 * falls back to the fixed timestamp below. Every build-window check measures from this result.
 */
fun getBuildTimeMillis(): Long {
    val buildTime = ChannelHelper.getChannelParam(AppContext.context, "buildTime")
    return when {
        buildTime.parseLongOrDefault(0L) > 0 -> buildTime.parseLongOrDefault(0L)
        else -> DateFormatter.parseToMillis("2021-11-17 17:19:34", "yyyy-MM-dd HH:mm:ss")
    }
}

/**
 * FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the application context, not an
 * Activity. block runs after the flag is set, so assigning flags inside it replaces the flag
 * instead of adding to it.
 */
inline fun startActivityNewTask(cls: Class<*>, block: Intent.() -> Unit = {}) {
    AppContext.context.startActivity(Intent(AppContext.context, cls).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
        block(this)
    })
}

/**
 * 配置：几日为老用户
 * return true 新用户
 */
fun isNewUser(): Boolean {
    // A user counts as new while daysBetween(now, install time) is at most new_old_days. If
    // new_old_days does not parse, the limit is 3. Example: daysBetween gives 2 and new_old_days
    // is "3", so the result is true.
    if (DateFormatter.daysBetween(
            System.currentTimeMillis(),
            PackageInfoHelper.getInstallTime()
        ) <= controlConfig.new_old_days.parseIntOrDefault(3)
    )
        return true
    return false
}

/**
 * A null receiver gives false. For a FragmentActivity, a destroyed fragment manager also counts as
 * dead.
 */
fun Activity?.isActivityAlive(): Boolean {
    if (this == null) return false
    if (this is FragmentActivity) {
        if (supportFragmentManager.isDestroyed || this.isFinishing || this.isDestroyed())
            return false
    } else {
        if (this.isFinishing || this.isDestroyed)
            return false
    }
    return true
}

fun String.encodeBase64(): String {
    return ReCodeUtils.encode(this, -1)
}

/**
 * The config stored in MmkvHelper wins over appModel's live value. The last fallback is an empty
 * bean created by reflection. Each read goes back to storage, so a newly saved config shows up at
 * once.
 */
val controlConfig: ControlBean
    get() {
        val value = appModel.controlLiveData.value ?: ControlBean::class.java.newInstance()
        val config: ControlBean? =
            MmkvHelper.getObject(
                AdConfigHolder.ConfigKeys.getControlKey(),
                ControlBean::class.java
            )
        return config ?: value ?: ControlBean::class.java.newInstance()
    }

/**
 * videoTime 单位小时，默认为0，当前时间-打包时间小于等于videoTime时为true
 * */
fun isVideoAdWithinWindow(): Boolean {
    // Works like isInFrequencyWindow but reads only "videoTime". Example: videoTime 48 with a
    // build 50 hours ago gives false.
    try {
        val videoHideTime = ChannelHelper.getChannelParam(AppContext.context, "videoTime").parseIntOrDefault(0)
        if (videoHideTime > 0) {
            val buildTime1 = System.currentTimeMillis() - getBuildTimeMillis()
            if (buildTime1 <= videoHideTime * 60 * 60 * 1000)
                return true
        }
    } catch (e: Exception) {
    }
    return false
}

fun String.ellipsize(size: Int): String {
    if (this.length > size) {
        try {
            // "abcdefgh" with size 4: excess = 4, the range 2..7 becomes "...", giving "ab...h". The
            // output is size + 2 long and keeps the last char. A size below 2 gives a negative
            // start, which throws, so the text comes back unchanged.
            val excess = this.length - size
            return this.replaceRange(this.length - (excess + 2), this.length - 1, "...")
        } catch (e: Exception) {
        }
    }
    return this
}

/**
 * Empty title and postUrl are still passed as extras, so the page always receives all three keys.
 */
fun openWebPage(
    url: String,
    title: String = "",
    postUrl: String = "",
) {
    Router.getInstance()
        .build("/main/WebActivity")
        .withString("title", title)
        .withString("postUrl", postUrl)
        .withString("url", url)
        .navigation()
}


/**
 * Both levels must succeed: the outer ret must be 200 and the inner code must be 0. A null data is
 * replaced by a new DataBean, and that bean's code then decides the result. A null inner payload
 * becomes a new T built through its no-arg constructor. A failure throws ApiException with the
 * inner code and message, or with the outer ret and message.
 */
inline fun <reified T> BaseResponse1<T>.unwrapResponse(): T =
    if (ret == 200) {
        if ((data ?: BaseResponse1.DataBean::class.java.newInstance()).code == 0) {
            ((data ?: BaseResponse1.DataBean::class.java.newInstance()).data
                ?: T::class.java.newInstance()) as T
        } else {
            throw ApiException(
                (data ?: BaseResponse1.DataBean::class.java.newInstance()).code,
                (data ?: BaseResponse1.DataBean::class.java.newInstance()).msg
            )
        }
    } else {
        throw ApiException(this.ret, this.msg)
    }

/**
 * From API 26 (O) onward the service is started as a foreground service. A null receiver does
 * nothing. Any exception is handled by runSafely.
 */
fun Context?.startServiceCompat(intent: Intent) {
    runSafely {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this?.startForegroundService(intent)
        } else {
            this?.startService(intent)
        }
    }
}

/**广告行为埋点 */
fun reportActivityChecked(
    actentryid: String,
    entrytype: String,
    actid: String,
    subactid: String,
    materialid: String,
    type: String
) {
    reportActivity(actentryid, entrytype, actid, subactid, materialid, type)
}

/**
 * Returns true only when the rationale should be shown for both the read and the write storage
 * permissions.
 */
fun Activity.isPermissionDenied(): Boolean {
    return ActivityCompat.shouldShowRequestPermissionRationale(
        this,
        Manifest.permission.READ_EXTERNAL_STORAGE
    ) && ActivityCompat.shouldShowRequestPermissionRationale(
        this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
}

val appModel: AppViewModel
    get() = App.appModel

/**
 * Same rule as advPopConfig, applied to the adv_boot list.
 */
val adBootConfig: ControlBean.AdvBootBean
    get() {
        val list = controlConfig.adv_boot
        if (list.listOrEmpty().isNotEmpty() && list.listOrEmpty().size - 1 >= 0) {
            return list?.get(0) as ControlBean.AdvBootBean
        }
        return ControlBean.AdvBootBean::class.java.newInstance()
    }

/**
 * Sends a "close" event with actid set to "null".
 */
fun reportAdClose(
    actentryid: String,
    materialid: String = "null",
    subactid: String = "null",
    entrytype: String = "entry"
) {
    reportActivity(actentryid, entrytype, "null", subactid, materialid, "close")
}

/**
 * In location mode the text comes from the first cached weather entry. The district, or the city
 * if there is no district, is cut to 4 characters, and the street to 6. Outside location mode an
 * empty provin leaves the text as it was.
 */
fun TextView.setLocationEllipsis(provin: String, isLocation: Boolean) {
    if (isLocation) {
        val location = WeatherIconMapper.getCachedWeatherList().listOrEmpty()
            .getOrElse(0) { WeatherBean::class.java.newInstance() }.location
            ?: Location::class.java.newInstance()
        text = "${location.district.stringOrDefault(location.city).ellipsize(4)} ${location.street.ellipsize(6)}"
        return
    }
    if (provin.isNotEmpty())
        text = provin.stringOrDefault("")
}

/**
 * The top margin is set to the status bar height and the other three margins become 0. Views whose
 * layout params are not MarginLayoutParams are left alone.
 */
fun View.applyStatusBarPadding() {
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        (layoutParams as ViewGroup.MarginLayoutParams).apply {
            setMargins(0, StatusBarUtil.getStatusBarHeight(AppContext.context), 0, 0)
        }
        this.requestLayout()
    }
}

/**
 * An exception from func goes to doSome. With the default doSome it is silently dropped.
 */
fun runWithFallback(msg: String, func: () -> Unit, doSome: () -> Unit = {}) {
    try {
        func()
    } catch (e: Exception) {
        doSome()
    }
}

@JvmName("composeLocationOf") fun String.composeLocation(isLocation: Boolean): String = composeLocation(this, isLocation)

/**
 * Builds the same string as setLocationEllipsis, but returns it instead of setting it on a view.
 */
fun composeLocation(provin: String, isLocation: Boolean): String =
    if (isLocation) {
        val location = WeatherIconMapper.getCachedWeatherList().listOrEmpty()
            .getOrElse(0) { WeatherBean::class.java.newInstance() }.location
            ?: Location::class.java.newInstance()

        "${location.district.stringOrDefault(location.city).ellipsize(4)} ${
            (WeatherIconMapper.getCachedWeatherList().listOrEmpty()
                .getOrElse(0) { WeatherBean::class.java.newInstance() }.location
                ?: Location::class.java.newInstance()).street.ellipsize(
                6
            )
        }"

    } else {
        provin
    }

/**
 * Returns the ApiClient singleton. cacheStore, getWeatherRepository, getApiService and
 * AppStateHelper.cacheStore all lead here.
 */
fun getCacheStore() = AppContextProvider.getInstance()

/**全局广告开关 */
val isAdAvailable
    get() = isInFrequencyWindow() &&
            ChannelHelper.getChannelParam(AppContext.context, "ctl_ad").parseIntOrDefault(2) == 2


/**
 * 版本频控规则
 *          a.	值为 1 或其他值时返回true
 *          b.	值为 2 时返回false
 *          c.	值为 3 且 新用户时返回true
 *          d.	值为 4 且 老用户时返回true
 * 处于打包后时间区间内时返回false
 */
@JvmName("shouldShowControlOf") fun String.shouldShowControl(): Boolean = shouldShowControl(this)

/**
 * Inside the build window this is always false, before the control value is checked. Example:
 * control "3" with a user who is still new gives true. An unknown value gives true.
 */
fun shouldShowControl(control: String): Boolean {
    if (isInFrequencyWindow())
        return false
    try {
        /**版本频控规则*/
        return when (control) {
            "1" -> true
            "2" -> false
            "3" -> isNewUser()
            "4" -> !isNewUser()
            else -> true
        }
    } catch (e: java.lang.Exception) {
    }
    return true
}

/**广告展示上报，行为埋点 */
fun reportShowAd(
    actentryid: String,
    materialid: String = "null",
    subactid: String = "null",
    entrytype: String = "entry"
) {
    // Sends a "show" event with actid set to "null".
    reportActivity(actentryid, entrytype, "null", subactid, materialid, "show")
}

/**
 * Only "2" turns scene ads on. With the fallback "1" they stay off.
 */
fun isSceneAdEnabled(): Boolean {
    try {
        return ChannelHelper.getChannelParam(
            AppContext.context,
            "scene_ad"
        ).stringOrDefault("1") == "2"
    } catch (e: Exception) {
    }
    return false
}


/**获取重启次数 */
fun getReBootTimes(): Int {
    // If no count is stored, the result is the default times of a newly created ReBootTimesBean.
    val savedTimes =
        MmkvHelper.getObject(AdConfigHolder.ConfigKeys.getRebootKey(), ReBootTimesBean::class.java)
    return savedTimes?.times ?: ReBootTimesBean::class.java.newInstance().times
}

/**广告点击上报，行为埋点 */
fun reportClickAd(
    actentryid: String,
    materialid: String = "null",
    subactid: String = "null",
    entrytype: String = "entry"
) {
    reportActivity(actentryid, entrytype, "null", subactid, materialid, "click")
}

/**广告行为埋点 */
fun reportActivity(
    actentryid: String,
    entrytype: String,
    actid: String,
    subactid: String,
    materialid: String,
    type: String
) {
    // Every report helper in this file ends here. The literal "null" strings passed by callers are
    // sent as they are.
    val xmLogBean = XMActivityBean.Builder().setActentryid(actentryid)
        .setEntrytype(entrytype)
        .setActid(actid)
        .setSubactid(subactid)
        .setMaterialid(materialid)
        .setType(type)
        .build()
    XMLogManager.getInstance().reportActivityLog(xmLogBean)
}

/**根据广告位配置开关返回结果，开关开启且当天未记录过该key时返回ture表示可以展示*/
fun shouldShowAdByKey(key: String?): Boolean {
    // The first ad_location bean is turned into JSON and key is looked up in it. A missing key
    // throws JSONException, which is caught, so the switch stays on. The check also needs
    // isAdAvailable to be false, and the time stored under key must not fall on today; an unset
    // time reads as 0L. If the second step throws, the result stays true.
    if (key.isNullOrEmpty())
        return false
    var isAdSwitchOn = true
    try {
        val adJsonStr = Gson().toJson(controlConfig.ad_location.listOrEmpty().getOrElse(0) {
            ControlBean.Ad_location::class.java.newInstance()
        })
        val jsonObject = JSONObject(adJsonStr)
        isAdSwitchOn = jsonObject.get(key) ?: "1" == "1"
    } catch (e: Exception) {
    }
    var isOnlyShowOnce = true
    try {
        isOnlyShowOnce =
            !isAdAvailable && isAdSwitchOn &&
                    !DateFormatter.isSameDay(System.currentTimeMillis(), MmkvHelper.getLong(key, 0L))
    } catch (e: Exception) {
    }
    return isOnlyShowOnce
}

/**
 * 适配8.0 request to start service的问题
 */
fun requiresForegroundService(context: Context?): Boolean {
    // Check if the context is available
    if (context != null) {
        // If the target SDK version is known and at most 8.0 (API level 26), return false
        val targetSdkVersion = context.applicationInfo?.targetSdkVersion
        if (targetSdkVersion != null && targetSdkVersion <= Build.VERSION_CODES.O)
            return false
    }
    // Otherwise (including a null context), require the foreground service
    return true
}

/**
 * 在IO线程执行请求，在主线程回调成功结果；异常时按类型回调错误
 */
fun <M> launchCoroutine(
    func: suspend () -> M,
    callBack: ApiCallback<M>? = null,
) {
    // GlobalScope is not tied to any lifecycle, so the callback can run after the calling screen
    // has gone. onSuccess runs inside the try, so an exception thrown by onSuccess is also caught
    // and mapped to an error. Network, IO and HTTP failures give 500. An ApiException gives
    // onError(500, msg), and its own code is only logged. Any other exception gives -1.
    GlobalScope.launch(Dispatchers.Main) {
        val apiCallback: ApiCallback<M>? = callBack

        try {
            withContext(Dispatchers.IO) {
                val res = func()
                withContext(Dispatchers.Main) {
                    apiCallback?.onSuccess(res)
                }
            }
        } catch (e: Exception) {
            "数据异常：$e  ${e.printStackTrace()}".logTaggedDefault()
            when (e) {
                is UnknownHostException, is ConnectException, is SocketTimeoutException, is IOException, is HttpException -> {
                    apiCallback?.notifyError(500)
                }

                is ApiException -> {
                    "自定义异常：".plus(e.code).plus("  ").plus(e.msg)
                        .logTaggedDefault()
                    apiCallback?.onError(500, e.msg)
                }

                is JSONException -> {
                    apiCallback?.notifyError(500)
                }

                else -> {
                    apiCallback?.notifyError(-1)
                }
            }
        }
    }
}


fun Float.dpToPx(): Int =
    ScreenUtils.dp2px(this)


/**
 * Shortens the text the same way as String.ellipsize. If the slice throws, as it does when size is
 * below 2, the full text is shown.
 */
fun TextView.setEllipsizedText(size: Int, text: String) {
    try {
        if (text.length > size) {
            val excess = (text.length - size)
            this.text = text.replaceRange(
                startIndex = text.length - (excess + 2),
                endIndex = text.length - 1,
                replacement = "..."
            )
        } else
            this.text = text

    } catch (e: Exception) {
        this.text = text
    }
}

/**
 * Same rule as setEllipsizedText, applied to a ShapeView.
 */
fun ShapeView.setEllipsizedShapeText(size: Int, text: String) {
    try {
        if (text.length > size) {
            val excess = (text.length - size)
            setText(text.replaceRange(
                startIndex = text.length - (excess + 2),
                endIndex = text.length - 1,
                replacement = "..."
            ))
        } else
            setText(text)

    } catch (e: Exception) {
        setText(text)
    }
}

/**
 * Returns 0L if no first-install time was ever stored.
 */
fun getFirstInstallTime() =
    MmkvHelper.getLong(AdConfigHolder.ConfigKeys.getFirstInstallKey(), 0L)

/**
 * The explicit JVM name avoids a clash with getCacheStore: the property's default getter would
 * have that same JVM signature.
 */
@get:JvmName("cacheStoreValue")
val cacheStore get() = getCacheStore()
fun getWeatherRepository() = getCacheStore()
fun reportShowDefault(actentryid: String) = reportShowAd(actentryid)

/** 应用的接口服务 */
fun getApiService() = AppContextProvider.getInstance()

/**
 * Needed because the appModel property already compiles to a getAppModel() getter.
 */
@JvmName("getAppModelOf")
fun getAppModel(): AppViewModel = appModel

/**
 * Needed because the appViewModel property already compiles to a getAppViewModel() getter.
 */
@JvmName("getAppViewModelOf")
fun getAppViewModel(): AppViewModel = appModel

val appViewModel: AppViewModel
    get() = appModel

/**
 * Needed because controlConfig already compiles to a getControlConfig() getter.
 */
@JvmName("getControlConfigOf")
fun getControlConfig(): ControlBean = controlConfig

/** 开屏配置（特殊开屏时间段等） */
fun getSplashControl(): ControlBean.AdvBootBean = adBootConfig

/** 审核模式：云控 app_audit 为 "true"，且从未收到过 "false" */
fun isAuditMode(): Boolean =
    MmkvHelper.getString(AdConfigHolder.ConfigKeys.appAuditKey(), "") != "false" &&
            controlConfig.app_audit?.onoff == "true"

/**
 * Same result as isWallpaperEnabled.
 */
fun isWallpaperEnable(): Boolean = isWallpaperEnabled()

/** 是否还需要存储权限：Android 13 以下且未授予读存储权限 */
fun needStoragePermission(context: Context): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && androidx.core.content.ContextCompat.checkSelfPermission(
        context, Manifest.permission.READ_EXTERNAL_STORAGE
    ) != android.content.pm.PackageManager.PERMISSION_GRANTED

/** 行为埋点；content 作为 subactid 上报 */
fun reportEvent(
    actentryid: String,
    entrytype: String = "entry",
    actid: String = "null",
    subactid: String = "null",
    materialid: String = "null",
    type: String = "click",
    content: String = subactid
) = reportActivity(actentryid, entrytype, actid, content, materialid, type)

/** 展示埋点；content 作为 subactid 上报 */
fun reportShowEvent(actentryid: String, content: String = "null") =
    reportActivity(actentryid, "entry", "null", content, "null", "show")

/** 以对象方式取用的应用状态 */
object AppStateHelper {
    // Every member forwards to the top-level function of the same purpose, so both styles of call
    // give the same result.
    val cacheStore
        get() = getApiService()

    fun appViewModel(): AppViewModel = appModel

    fun getControlConfig(): ControlBean = controlConfig

    /** 弹窗的展示、点击、关闭埋点 */
    fun reportShow(actentryid: String) = reportShowAd(actentryid)
    // Sends click and close events with every optional field set to "null".
    fun reportClick(actentryid: String) = reportClickAd(actentryid)
    fun reportClose(actentryid: String) = reportAdClose(actentryid)

    fun isAdEnabled(): Boolean = isAdSwitchOn()
    fun isActivityAlive(activity: Activity?): Boolean = activity.isActivityAlive()

    /** 打开网页页（/main/WebActivity）；pageName 是网页页上报 XMLog 用的页面名 */
    fun openWebPage(url: String, title: String, pageName: String) {
        // Unlike the top-level openWebPage, this passes pageName and sends no postUrl.
        Router.getInstance()
            .build("/main/WebActivity")
            .withString("title", title)
            .withString("url", url)
            .withString("pageName", pageName)
            .navigation()
    }
}

// Forms used by the home screen (MainViewModel, the update and storage dialogs)
fun getControl(): ControlBean = controlConfig
/**
 * pageName is sent as actentryid, controlName as actid and pageSource as subactid.
 */
fun reportShow(pageName: String, controlName: String = "null", pageSource: String = "null") =
    reportActivity(pageName, "entry", controlName, pageSource, "null", "show")
/**
 * action is sent as subactid of a "click" event.
 */
fun reportClickDefault(actentryid: String, action: String = "null") = reportClickAd(actentryid, subactid = action)
