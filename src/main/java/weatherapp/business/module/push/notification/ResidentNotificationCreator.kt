/*
 * Builds and manages a persistent weather notification with a custom RemoteViews layout. It is
 * either handed to the WSSKeepLive SDK through the ICustomNotificationCreator callbacks or posted
 * directly through NotificationManager under one fixed id. Weather data enters through
 * onWeatherUpdate, which stores the JSON in SharedPrefs and forwards a Gson-parsed WeatherData to
 * the SDK in an intent; buildNotificationFor reads that intent extra and falls back to the stored
 * JSON when it is absent. A notification switch in SharedPrefs, isInFrequencyWindow and the app's
 * first install time decide, in refreshResident and onWeatherUpdate, whether the SDK path is used,
 * the direct path is used, or the notification is cancelled. The isFromSdk flag picks between an
 * ongoing, non-clearable notification for the SDK and a swipeable one posted directly, and also
 * which keep-alive call runs before building.
 */
package weatherapp.business.module.push.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.google.gson.Gson
import com.melrivik.adlibrary.R as AdLibraryR
import com.wss.bbb.e.keeplive.WSSKeepLive
import com.wss.bbb.e.keeplive.notification.ICustomNotificationCreator
import com.privovan.shunxin.R
import com.privovan.shunxin.weather.MainActivity
import com.privovan.shunxin.weather.net.bean.ControlBean
import com.privovan.shunxin.weather.notifycation.WeatherData

import weatherapp.main.core.base.config.AdConfigHolder
import appkit.weather.core.common.ext.isInFrequencyWindow
import app.feature.core.util.map.KeepAliveManager
import app.common.library.utils.AppContext
import app.common.library.utils.SpHelper as MmkvStore
import app.common.library.utils.SpHelper as SharedPrefs
import app.common.base.ext.listOrEmpty
import app.common.base.ext.runSafely
import app.main.module.feature.sdk.KeepAliveReceiver

import org.json.JSONObject

/**
 * Implements the keep-live SDK's notification callbacks; all state and logic live in the companion
 * object, so instances hold nothing of their own.
 */
class ResidentNotificationCreator : ICustomNotificationCreator {
    /**
     * 创建通知
     */
    override fun createNotification(context: Context?, intent: Intent?): Notification? {
        // A notification posted directly under the shared id is removed first, so only the
        // SDK-built ongoing one remains. The context argument is only null-checked; building uses
        // AppContext instead.
        if (context != null)
            cancelNotification()
        return buildNotificationFor(intent, true)
    }

    /**
     * Returns 1 only when refreshResident allows the resident notification; every other outcome,
     * including the switch being off or a caught exception, gives -1.
     */
    override fun notificationMode(): Int {
        if (refreshResident())
            return 1
        return -1
    }

    override fun getLargeIconResId(): Int {
        return R.mipmap.st_push
    }

    override fun getReceiverClass(): Class<*>? {
        return null
    }

    override fun getSmallIconResId(): Int {
        return R.mipmap.st_push_small
    }

    companion object ResidentNotifier {
        /**
         * The same id is used for notify and cancel, so a direct post replaces an earlier one and
         * cancelNotification removes it.
         */
        private val notifyId = 1002
        /**
         * Despite its name, this is the SharedPrefs key under which the latest weather JSON string
         * is stored; buildNotificationFor and onWeatherUpdate read it back.
         */
        private val prefName = "sp_key_weather_data"
        /**
         * Intent extra key that carries the parsed WeatherData from onWeatherUpdate into
         * buildNotificationFor.
         */
        private val weatherDataKey = "key_weather_data"

        private fun isFlagSet(): Boolean {
            // A missing switch value counts as on, so the notification is allowed until the switch
            // is stored as false.
            return SharedPrefs.getBoolean(AdConfigHolder.ConfigKeys.notifySwitchKey(), true) == true
        }

        fun getNotifyId() = notifyId

        fun getPrefName() = prefName

        fun getWeatherDataKey() = weatherDataKey

        /**
         * Posts the swipeable variant (isFromSdk false) directly, outside the SDK, under notifyId.
         */
        private fun postNotification() {
            val notification = buildNotificationFor(null, false)
            val mNotificationManager =
                AppContext.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // On Android O and later a channel must exist before notify. Its id must match the one
            // given to the builder in buildNotificationFor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel =
                    NotificationChannel("widget_message", "majia_weather", NotificationManager.IMPORTANCE_DEFAULT)
                mNotificationManager.createNotificationChannel(notificationChannel)
            }
            mNotificationManager.notify(getNotifyId(), notification)

        }

        /**
         * Removes whatever is shown under notifyId; the channel is created first in the same way
         * as in postNotification.
         */
        private fun cancelNotification() {
            val mNotificationManager =
                AppContext.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel =
                    NotificationChannel("widget_message", "majia_weather", NotificationManager.IMPORTANCE_DEFAULT)
                mNotificationManager.createNotificationChannel(notificationChannel)
            }
            mNotificationManager.cancel(getNotifyId())
        }

        /**
         * Returns true only while the time since first install is shorter than the window
         * configured in the stored ControlBean; missing config, a missing or zero install time, or
         * any thrown error gives false.
         */
        private fun isRecentInstall(): Boolean {
            try {
                val controlBean = MmkvStore.getObject(
                    AdConfigHolder.ConfigKeys.controlConfigKey(),
                    ControlBean::class.java
                )
                if (controlBean != null) {
                    val upMessages = controlBean.up_message
                    val upMessage =
                        if (upMessages.listOrEmpty().isNotEmpty() && upMessages.listOrEmpty().size - 1 >= 0)
                            // Only the first up_message entry is read; with an empty or null list
                            // a freshly created UP_MESSAGE supplies its default
                            // first_show_seconds.
                            upMessages?.get(0) as ControlBean.UP_MESSAGE
                        else
                            ControlBean.UP_MESSAGE::class.java.newInstance()
                    val firstShowSeconds = upMessage.first_show_seconds.toInt()
                    val packageInfo = AppContext.context.packageManager.getPackageInfo(
                        AppContext.context.packageName, 0
                    )
                    val firstInstallTime: Long? = packageInfo?.firstInstallTime
                    if (firstInstallTime != null && firstInstallTime > 0) {
                        val currentTimeMillis = System.currentTimeMillis()
                        // The configured value is multiplied by 60 * 1000, so it acts as minutes:
                        // first_show_seconds 30 gives 1,800,000 ms, and an install 20 minutes old
                        // returns true while one 40 minutes old returns false.
                        if ((currentTimeMillis - firstInstallTime) < firstShowSeconds * 60 * 1000)
                            return true
                        return false
                    }
                    return false
                }
                return false
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            return false
        }

        /**
         * The result stays null if anything inside runSafely throws before the built notification
         * is assigned.
         */
        private fun buildNotificationFor(intent: Intent?, isFromSdk: Boolean): Notification? {
            var notification: Notification? = null
            runSafely {
                val context = AppContext.context
                // Keep-alive handling depends on the caller: the SDK path broadcasts the end
                // action, the direct path only sets KeepAliveManager.stopped; both then call
                // startKeepAlive.
                if (isFromSdk)
                    KeepAliveManager.instance.sendBroadcastAction(KeepAliveReceiver.ACTION_KEEPLIVE_END) // 停止常驻服务
                else
                    KeepAliveManager.stopped = true
                KeepAliveManager.instance.startKeepAlive()
                val builder: NotificationCompat.Builder
                // This channel id must match the channel created in postNotification and
                // cancelNotification.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    builder = NotificationCompat.Builder(context, "widget_message")
                else
                    builder = NotificationCompat.Builder(context)
                // An extra in the intent wins; with a null intent or no extra, the stored JSON is
                // parsed instead, using "{}" when nothing has been stored.
                var weatherData = intent?.getParcelableExtra<WeatherData>(getWeatherDataKey())
                if (weatherData == null) {
                    weatherData =
                        WeatherData(JSONObject(SharedPrefs.getString(getPrefName(), "{}")), null)
                }
                Log.d("morgan", "NotifyResidentService:::onStartCommand()#1")
                val temperature = weatherData.tc
                val weatherdesc = weatherData.wt
                val weatherId = weatherData.wtid
                val weatherTemp = weatherData.tcr
                val quality = weatherData.aqi
                val quality_level = weatherData.aqiLevel
                val time = weatherData.fct
                val address = weatherData.regionname
                val dataStatus = weatherData.dataStatus
                val mRemoteViews: RemoteViews
                // The placeholder layout is chosen when region name, temperature or weather id is
                // empty or the literal string "null", or when dataStatus is 2; for example a
                // regionname of "null" leads here even if temperature and weather id are present.
                if (TextUtils.isEmpty(address) || "null" == address || TextUtils.isEmpty(temperature) || "null" == temperature || TextUtils.isEmpty(
                        weatherId
                    ) || "null" == weatherId || dataStatus == 2
                ) {
                    mRemoteViews = RemoteViews(
                        context.packageName,
                        R.layout.layout_simple_weather_empty_notification
                    )
                    // In client push mode the text invites a tap to refresh, with an expired-data
                    // prompt for dataStatus 2 and a loading prompt otherwise; outside that mode
                    // the first view is emptied and a plain loading text is shown.
                    if (WSSKeepLive.clientPushDataMode()) {
                        if (dataStatus == 2) {
                            mRemoteViews.setTextViewText(
                                R.id.tv_loading0,
                                "数据过期，点击"
                            )
                            mRemoteViews.setTextViewText(R.id.tv_loading, "立即刷新")
                        } else {
                            mRemoteViews.setTextViewText(
                                R.id.tv_loading0,
                                "正在读取中，点击"
                            )
                            mRemoteViews.setTextViewText(R.id.tv_loading, "立即刷新")
                        }
                    } else {
                        mRemoteViews.setTextViewText(R.id.tv_loading0, "")
                        mRemoteViews.setTextViewText(R.id.tv_loading, "正在读取中...")
                    }

                    // 点击事件
                    val pendingIntent: PendingIntent
                    val intent = Intent(context, MainActivity::class.java)
                    pendingIntent = PendingIntent.getActivity(
                        context, 0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    // A tap on the placeholder opens MainActivity through a PendingIntent that
                    // shares request code 0 with the content intent built further down.
                    mRemoteViews.setOnClickPendingIntent(AdLibraryR.id.ll_root_layout, pendingIntent)
                } else {
                    mRemoteViews = RemoteViews(
                        AppContext.context.packageName,
                        AdLibraryR.layout.layout_simple_weather_notification
                    )
                    // With null type and package, getIdentifier needs a fully qualified
                    // "package:type/entry" name and returns 0 when wtPic names no resource; the
                    // icon then comes from weatherId instead.
                    val resourceId =
                        context.resources.getIdentifier(weatherData.wtPic, null, null)
                    mRemoteViews.setImageViewResource(
                        AdLibraryR.id.iv_weather_icon,
                        if (resourceId == 0) WeatherIconHelper.getWeatherIcon(weatherId) else resourceId
                    )
                    mRemoteViews.setViewVisibility(AdLibraryR.id.tv_weather_desc, View.VISIBLE)
                    mRemoteViews.setTextViewText(AdLibraryR.id.tv_temperature, "$temperature°")
                    mRemoteViews.setTextViewText(AdLibraryR.id.tv_weather_desc, "$weatherdesc")
                    mRemoteViews.setTextViewText(R.id.tv_weather_day_temp, "$weatherTemp")
                    mRemoteViews.setTextViewText(AdLibraryR.id.tv_weather_quality, quality)
                    // When aqiLevel is empty or "null", the level is derived from the aqi value by
                    // WeatherIconHelper.getAqiLevel and used for both the label and the colors.
                    var qualityLevel = quality_level
                    if (TextUtils.isEmpty(quality_level) || "null" == quality_level)
                        qualityLevel = WeatherIconHelper.getAqiLevel(quality)
                    mRemoteViews.setTextViewText(
                        AdLibraryR.id.tv_weather_quality_level,
                        qualityLevel
                    )
                    // Air-quality views appear only when aqi is present; entry 1 of the level's
                    // color array colors both labels and entry 2 is set as the container's
                    // background resource.
                    if (!TextUtils.isEmpty(quality) && "null" != quality) {
                        mRemoteViews.setViewVisibility(AdLibraryR.id.tv_weather_quality_level, View.VISIBLE)
                        mRemoteViews.setViewVisibility(AdLibraryR.id.tv_weather_quality, View.VISIBLE)
                        mRemoteViews.setViewVisibility(R.id.ll_air_quantity, View.VISIBLE)
                        val aqiColors =
                            WeatherIconHelper.getAqiColors(qualityLevel)
                        mRemoteViews.setTextColor(AdLibraryR.id.tv_weather_quality_level, aqiColors[1])
                        mRemoteViews.setTextColor(AdLibraryR.id.tv_weather_quality, aqiColors[1])
                        mRemoteViews.setInt(
                            R.id.ll_air_quantity,
                            "setBackgroundResource",
                            aqiColors[2]
                        )
                    } else {
                        mRemoteViews.setViewVisibility(AdLibraryR.id.tv_weather_quality_level, View.GONE)
                        mRemoteViews.setViewVisibility(AdLibraryR.id.tv_weather_quality, View.GONE)
                        mRemoteViews.setViewVisibility(R.id.ll_air_quantity, View.GONE)
                    }
                    mRemoteViews.setTextViewText(AdLibraryR.id.tv_weather_location, address)
                    // With dataStatus 0 the time is split on spaces and the first five characters
                    // of the second token are shown, so a value shaped "yyyy-MM-dd HH:mm:ss"
                    // ending in 08:30:00 shows "08:30发布"; any other status shows a fixed
                    // one-day-old label. A value without a space or with a shorter second token
                    // throws, the exception is swallowed and the view keeps the layout's own text.
                    if (!TextUtils.isEmpty(time) && "null" != time) {
                        mRemoteViews.setViewVisibility(AdLibraryR.id.tv_weather_time, View.VISIBLE)
                        try {
                            if (dataStatus == 0) {
                                val splitTime = time!!.split(" ").toTypedArray()
                                mRemoteViews.setTextViewText(
                                    AdLibraryR.id.tv_weather_time,
                                    splitTime[1].substring(0, 5) + "发布"
                                )
                            } else {
                                mRemoteViews.setTextViewText(AdLibraryR.id.tv_weather_time, "1天前发布")
                            }
                        } catch (e: Exception) {
                        }
                    } else {
                        // INVISIBLE rather than GONE keeps the time view's space in the layout.
                        mRemoteViews.setViewVisibility(AdLibraryR.id.tv_weather_time, View.INVISIBLE)
                    }
                    // 点击事件
                    val pendingIntent: PendingIntent
                    val intent = Intent(context, MainActivity::class.java)
                    // All three PendingIntents here share request code 0 and target the same
                    // activity, and extras do not make intents distinct, so the system keeps a
                    // single PendingIntent. With FLAG_UPDATE_CURRENT the later call below
                    // replaces its extras, so a tap on the root layout also carries that "from"
                    // value.
                    pendingIntent = PendingIntent.getActivity(
                        context, 0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    mRemoteViews.setOnClickPendingIntent(AdLibraryR.id.rl_root_layout, pendingIntent)
                }
                // 构建通知
                // 点击事件
                val pendingIntent: PendingIntent
                // The "from" extra tells MainActivity which path built the notification:
                // "notification" for the direct post, "resident" for the SDK. This is the last
                // request-code-0 call, so its extras are the ones every click target delivers.
                if (!isFromSdk) {
                    val intent = Intent(context, MainActivity::class.java)
                    intent.putExtra("from", "notification")
                    pendingIntent = PendingIntent.getActivity(
                        context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                } else {
                    val intent = Intent(context, MainActivity::class.java)
                    intent.putExtra("from", "resident")
                    pendingIntent = PendingIntent.getActivity(
                        context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }
                // setOngoing follows isFromSdk, so only the SDK notification resists swiping;
                // DecoratedCustomViewStyle wraps the RemoteViews in the system's standard header.
                builder.setContent(mRemoteViews)
                    .setContentIntent(pendingIntent) //设置点击意图
                    .setOnlyAlertOnce(true)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(isFromSdk) //设置为一个正在进行的通知（true是禁止划走，false是可以划走）
                    .setPriority(NotificationCompat.PRIORITY_MAX) // 设置优先级
                    .setVisibility(NotificationCompat.VISIBILITY_SECRET) // 锁屏时不显示通知
                    .setStyle(NotificationCompat.DecoratedCustomViewStyle()) // 支持定制化RemoteView
                builder.setSmallIcon(R.mipmap.st_push_small)
                val build = builder.build()
                notification = build
                // On the SDK path the no-clear and ongoing flags are also set on the built object,
                // in addition to setOngoing on the builder.
                if (isFromSdk) {
                    build.flags = build.flags or NotificationCompat.FLAG_NO_CLEAR
                    build.flags = build.flags or NotificationCompat.FLAG_ONGOING_EVENT
                }
                // Priority and contentView are also assigned on the built Notification after
                // build, so the same RemoteViews ends up as its contentView.
                build.priority = NotificationCompat.PRIORITY_MAX
                build.contentView = mRemoteViews
            }
            return notification
        }

        /**
         * Decides whether the SDK should show the resident notification: false inside the
         * frequency window, true when the switch is on and the install is not recent. With the
         * switch off it also cancels the direct notification and stops the notify service before
         * returning false; any exception gives false.
         */
        private fun refreshResident(): Boolean {
            try {
                if (isInFrequencyWindow()) {
                    return false
                }
                if (SharedPrefs.getBoolean(AdConfigHolder.ConfigKeys.notifySwitchKey(), true) == true) {
                    return !isRecentInstall()
                } else {
                    cancelNotification()
                    KeepLiveManager.stopNotifyService(AppContext.context)
                    return false
                }
            } catch (e: Exception) {
            }
            return false
        }

        /**
         * Entry point for new weather data. Non-null JSON is stored first, so later builds without
         * an intent extra still read the newest values.
         */
        fun onWeatherUpdate(weatherData: JSONObject?) {
            if (weatherData != null) {
                SharedPrefs.putValue(getPrefName(), weatherData.toString())
            }
            // Inside the frequency window only the swipeable direct notification is posted and the
            // SDK is not updated.
            if (isInFrequencyWindow()) {
                postNotification()
                return
            } else if (!isFlagSet() && weatherData != null) {
                return
            }
            // During the early window after install the direct notification is posted and the
            // notify service stopped, yet execution continues and the SDK notification is still
            // updated below.
            if (isRecentInstall()) {
                postNotification()
                KeepLiveManager.stopNotifyService(AppContext.context)
            }
            val context = AppContext.context
            val intent = Intent()
            // The JSON is converted to WeatherData with Gson and placed under the extra key that
            // buildNotificationFor reads; with null input the stored string, defaulting to "", is
            // converted instead.
            if (weatherData != null) {
                intent.putExtra(getWeatherDataKey(), Gson().fromJson(weatherData.toString(), WeatherData::class.java))
            } else {
                val prefStr = SharedPrefs.getString(getPrefName(), "")
                intent.putExtra(getWeatherDataKey(), Gson().fromJson(prefStr, WeatherData::class.java))
            }
            // Hands the intent with the weather extra to the SDK, using the application context
            // rather than a caller-supplied one.
            WSSKeepLive.updateCustomNotification(context, intent)
        }
    }

}
