/*
 * Keeps a foreground service running that shows current weather inside an ongoing notification and
 * refreshes it on a timer. On creation ForegroundStarter promotes the service with a bare
 * notification. Each onStartCommand rebuilds that notification, restarts a main-thread
 * RefreshRunnable chain and calls start. start arms an exact alarm back into this service, then
 * uses the cached WidgetBean's age and error count to either redraw the cache or ask
 * LocationClient for a fix. The location callback hands off to WeatherLoader, which picks a place
 * and calls requestWidget; that stores the result under KEY_WIDGET with a timestamp, which the
 * next start reads back.
 */
package com.cyralin.weatherexpress.weather.service

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.cyralin.baselibrary.common.Logger
import com.cyralin.baselibrary.utils.CacheStore
import com.cyralin.weatherexpress.R
import com.privovan.shunxin.weather.MainActivity
import com.cyralin.weatherexpress.weather.constant.CacheKeys
import com.cyralin.weatherexpress.weather.utils.LocationClient
import com.cyralin.weatherexpress.weather.utils.LocationManager
import com.cyralin.weatherexpress.weather.utils.NotificationConfig
import app.feature.core.util.map.DateFormatter
import com.cyralin.weatherexpress.weather.ext.AdSwitch
import com.cyralin.weatherexpress.weather.net.ApiProvider
import appkit.weather.core.common.codec.ReCodeUtils as ResponseDecoder
import com.privovan.shunxin.weather.net.bean.Location
import com.privovan.shunxin.weather.net.bean.PushCityBean
import com.privovan.shunxin.weather.net.bean.WeatherBean
import com.cyralin.weatherexpress.weather.net.bean.WidgetBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * State lives in instance fields shared by the main-thread handler, the location callback and
 * coroutines launched on Dispatchers.IO.
 */
class WidgetService : Service()   {

    /**
     * Last weather data, loaded from KEY_WIDGET or set by requestWidget. It stays null until a
     * cache read or request supplies it.
     */
    private var widgetBean: WidgetBean? = null
    /**
     * Gate for ForegroundStarter: it does its work only while this is true and flips it to false
     * on its first run.
     */
    private var running = true
    /**
     * Milliseconds between refreshes: 30 × 60 × 1000 = 1,800,000, i.e. 30 minutes, until a
     * successful response supplies a non-zero reqTimestamp that replaces it.
     */
    private var refreshInterval = 30L * 60L * 1000L
    /**
     * Region and location to send in the next request. It is reset on every onStartCommand and
     * filled by the location callback or WeatherLoader.
     */
    private var cachedBean = WidgetBean()
    /**
     * Bound to the main looper, so RefreshRunnable and its reposts run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Returning null means clients cannot bind; the service only runs through start requests.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // Promotes to foreground as soon as the service is created. ForegroundStarter does nothing
        // below API 26 or after its first run on this instance.
        AdSwitch.runSafely("WidgetService onCreate", ForegroundStarter(this))
    }


    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // Fresh target for this run, so a region chosen during an earlier start command does not
        // carry over.
        cachedBean=WidgetBean()


        AdSwitch.runSafely("WidgetService onStartCommand"){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager = getSystemService(
                        Context.NOTIFICATION_SERVICE
                ) as NotificationManager
                val notificationChannel = NotificationChannel(
                        NotificationConfig.channelId,
                        NotificationConfig.channelName,
                        NotificationManager.IMPORTANCE_DEFAULT
                )

                notificationManager.createNotificationChannel(notificationChannel)

                // The same ID is used by ForegroundStarter and upDateWidget, so each later post
                // replaces this notification instead of adding another.
                val notificationID = 13691

                val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationCompat.Builder(this, NotificationConfig.notifyChannelId)
                } else {
                    NotificationCompat.Builder(this)
                }
                val remoteViewsSmall = RemoteViews(
                        packageName, R.layout.notifycation_layout
                )
                // Tapping the notification opens MainActivity with from=notify.
                // FLAG_UPDATE_CURRENT reuses the PendingIntent for request code 0 and refreshes
                // its extras.
                val intentSmall = Intent(this, MainActivity::class.java)
                intentSmall.putExtra("from", "notify")
                val piSmall = PendingIntent.getActivity(
                        this,
                        0,
                        intentSmall,
                        PendingIntent.FLAG_UPDATE_CURRENT
                )
                builder.build().contentIntent = piSmall
                builder.setOngoing(true)

                builder.setLargeIcon(
                        BitmapFactory.decodeResource(
                                resources,
                                R.mipmap.st_push
                        )
                )
                        .setContentTitle("好美天气")
                        .setPriority(Notification.PRIORITY_MAX)
                        .setWhen(System.currentTimeMillis())
                        .setShowWhen(false)
                        .setContentText("")
                        .setAutoCancel(false)
                        .setVisibility(Notification.VISIBILITY_SECRET)
                        .setContent(remoteViewsSmall)
                        .setContentIntent(piSmall)

                // Grouping calls exist only from API 24.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    builder.setGroup("normal")
                    builder.setGroupSummary(false)
                }
                // The cache is read only after this block, so widgetBean here holds the value from
                // an earlier run or from ForegroundStarter's background read. While it is null the
                // default layout is shown with no data filled in.
                val rl = if (widgetBean == null) {
                    RemoteViews(packageName, R.layout.notifycation_defualt_layout)
                } else {
                    RemoteViews(packageName, R.layout.notifycation_layout)
                }
                // This replaces the remoteViewsSmall content set in the chain above.
                builder.setContent(rl)
                builder.setSmallIcon(LocationManager.getWeatherIcon((widgetBean ?: WidgetBean()).wtid))
                widgetBean?.let {
                    setWidgetBean(rl,it)
                }
                // Called on every start command, so the service stays in foreground with content
                // matching the current widgetBean.
                startForeground(notificationID, builder.build())
            }
        }
        AdSwitch.runSafely("WidgetService  initData"){
            // start reads the same key again on IO before making its decision.
            widgetBean= CacheStore.getObject(CacheKeys.KEY_WIDGET, WidgetBean::class.java)
        }

        // Each alarm delivers a new start command. Clearing the handler first keeps a single
        // RefreshRunnable chain instead of stacking one per command.
        handler.removeCallbacksAndMessages(null)
        handler.post(RefreshRunnable(this))
        start(this)
        // If the process is killed, the system restarts the service and redelivers the last
        // intent.
        return Service.START_REDELIVER_INTENT

    }

    /**
     * Reposts itself before doing any work, so the loop continues even if start fails. The first
     * run happens as soon as the main looper processes the post.
     */
    class RefreshRunnable(private val service: WidgetService) : Runnable {
        override fun run() {
            service.handler.removeCallbacks(this)
            // A zero interval falls back to 1,800,000 ms, so the loop never reposts with no delay.
            service.handler.postDelayed(this, (if (service.refreshInterval != 0L) service.refreshInterval else 1800000L))
            service.start(service)
        }
    }

    /**
     * Decides between redrawing cached data and fetching new data, and re-arms the alarm on every
     * call.
     */
    private fun start(context: Context) {
        Logger.log("widget->" + "start")
        // Runs before the cache read below, so the alarm is timed from whatever widgetBean held at
        // this moment.
        scheduleRefresh()
        GlobalScope.launch (Dispatchers.IO){
            widgetBean = CacheStore.getObject(CacheKeys.KEY_WIDGET, WidgetBean::class.java)
            withContext(Dispatchers.Main){
                // Data younger than the interval minus three minutes is shown as it is
                if (widgetBean != null && (widgetBean ?: WidgetBean()).refreshTime != 0L) {
                    // With the default 30-minute interval the threshold is 27 minutes. Data saved
                    // 20 minutes ago is redrawn and nothing is requested.
                    if (System.currentTimeMillis() - (widgetBean ?: WidgetBean()).refreshTime < refreshInterval - 180000L) {
                        upDateWidget(this@WidgetService)
                        return@withContext
                    }
                }
                // Within the interval only a failed earlier request (one or two errors) is retried
                if (System.currentTimeMillis() - (widgetBean ?: WidgetBean()).refreshTime < refreshInterval) {
                    if (widgetBean == null) {
                        return@withContext
                    }
                    // Example with a 30-minute interval and data 28 minutes old: errorTimes 0
                    // stops here, 1 or 2 falls through to a new request, and 3 or more stops. Once
                    // 30 minutes have passed, a request is made whatever the count.
                    if ((widgetBean ?: WidgetBean()).errorTimes <= 0) {
                        return@withContext
                    }
                    if ((widgetBean ?: WidgetBean()).errorTimes >= 3) {
                        return@withContext
                    }
                }
                // The callback slot lives on LocationClient, so each start replaces the previous
                // handler. Only a fix with state 1 is stored; otherwise whatever location
                // cachedBean already holds is passed on, and WeatherLoader falls back to cached
                // cities when it lacks coordinates.
                LocationClient.locationCallBack = { location: Location? ->
                    Logger.log("widget->" + "locationCallBack")
                    if (location != null && location.state == 1) {
                        cachedBean.location = location
                    }
                    requestData(this@WidgetService, context, cachedBean.location)
                }
                // Only requests a fix; the data request goes out from the callback above.
                LocationClient.startLocation("KEY_WIDGET_LOCATION")
            }
        }

    }

    /**
     * Arms an exact alarm that restarts this service when the current data is due for refresh.
     */
    private fun scheduleRefresh() {
        val intent = Intent(this, WidgetService::class.java)
        // From API 26 a background service start needs getForegroundService. Request code 8888
        // with the same intent yields the same PendingIntent, so each call replaces the previously
        // set alarm.
        val pi = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PendingIntent.getForegroundService(this, 8888, intent, 0)
        } else {
            PendingIntent.getService(
                    this,
                    8888,
                    intent,
                    0
            )
        }
        var alarmDelay = refreshInterval

        val lastBean = widgetBean
        if (lastBean != null && lastBean.refreshTime != 0L) {
            val currTime = System.currentTimeMillis()
            val offset = currTime - lastBean.refreshTime
            // Example: with a 30-minute interval and the last refresh 10 minutes ago, the alarm
            // fires in 20 minutes. If 30 or more minutes have passed, the full interval is used.
            if (offset < alarmDelay) {
                alarmDelay -= offset
            }
        }
        Logger.log("widget->time:$alarmDelay")
        // ELAPSED_REALTIME counts from boot, so wall-clock changes do not shift the alarm, and
        // this alarm type does not wake a sleeping device.
        val realtime = SystemClock.elapsedRealtime() + alarmDelay
        val am = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // setExactAndAllowWhileIdle lets the alarm fire during Doze from API 23, setExact is used
        // from API 19, and older versions only have set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am?.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME, realtime, pi)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am?.setExact(AlarmManager.ELAPSED_REALTIME, realtime, pi)
            } else {
                am?.set(AlarmManager.ELAPSED_REALTIME, realtime, pi)
            }
        }
    }

    /**
     * Chooses the place to request for, in priority order: a location with coordinates, then the
     * cached push city, then the first cached city weather entry.
     */
    class WeatherLoader(private val service:WidgetService,private val location: Location?,private val context: Context) {
        suspend fun load(){
            Logger.log("widget->" + "requestDate")
            // With coordinates present, cachedBean already holds this location from the callback,
            // so the request goes out as is.
            if (location != null && location.lat.isNotEmpty() && location.lng.isNotEmpty()) {
                Logger.log("widget->定位request")
                service.requestWidget(context)
            } else {
                // The push city is used only when both code and name are non-empty. Its empty
                // Location makes the coordinate and area parameters come from a default Location.
                val city = CacheStore.getObject(CacheKeys.KEY_PUSH_CITY, PushCityBean::class.java)
                if (city != null && city.code.isNotEmpty() && city.city.isNotEmpty()) {
                    service.cachedBean.apply {
                        regionCode = city.code
                    }
                    service.cachedBean.apply {
                        regionName = city.city
                    }
                    service.cachedBean.apply {
                        this.location = Location()
                    }
                    Logger.log("widget->推送城市")
                    service.requestWidget(context)
                } else {
                    val cityList = CacheStore.getList(CacheKeys.KEY_CITY_WEATHER, WeatherBean::class.java)
                    // A null or empty list yields a default WeatherBean. A city is used only when
                    // its regioncode is non-empty; otherwise no request is made and nothing is
                    // written to the cache.
                    val cityData = if (cityList.isNullOrEmpty()) WeatherBean() else cityList[0]
                    if (cityData !=null && cityData.regioncode.isNotEmpty()) {
                        service.cachedBean.apply {
                            regionCode = cityData.regioncode
                        }
                        service.cachedBean.apply {
                            regionName = cityData.regionname
                        }
                        service.cachedBean.apply {
                            this.location = cityData.location
                        }
                        Logger.log("widget->天气缓存")
                        service.requestWidget(context)
                    }
                }
            }
        }
    }

    /**
     * Fetches and stores widget data. Every outcome writes widgetBean back to KEY_WIDGET with
     * refreshTime set to now, and start and scheduleRefresh time themselves against that value.
     */
    private suspend fun requestWidget(context: Context) {

        try {
            withContext(Dispatchers.IO){
                // A null response becomes an empty JsonObject. Its missing code then makes the
                // lookup throw, which the catch below counts as an error.
                val respond = ApiProvider.getApi()
                            .getWidgetInfo(
                                    cachedBean.regionCode,
                                    (cachedBean.location ?: Location()).lng,
                                    (cachedBean.location ?: Location()).lat,
                                    "2",
                                    (cachedBean.location ?: Location()).province,
                                    (cachedBean.location ?: Location()).city,
                                    (cachedBean.location ?: Location()).district,
                                    (cachedBean.location ?: Location()).locationType.toString(),
                                     "1")?: JsonObject()
                    // A code of "1" marks success. data is an encoded string that ResponseDecoder
                    // turns into WidgetBean JSON.
                    if (respond["code"].asString == "1") {
                        val bean = Gson().fromJson(
                                ResponseDecoder.decode(respond["data"].asString), WidgetBean::class.java
                        )

                        // The place chosen for the request is copied onto the parsed bean, and
                        // errorTimes is reset to 0.
                        bean.location = cachedBean.location
                        bean.regionName = cachedBean.regionName
                        bean.regionCode = cachedBean.regionCode
                        bean.errorTimes = 0
                        widgetBean = bean
                        Logger.log("widget->requestOk:$widgetBean")
                        withContext(Dispatchers.Main){
                            upDateWidget(context)
                            // A non-zero reqTimestamp becomes the new interval, used by the next
                            // RefreshRunnable repost and alarm. It is applied only after the
                            // redraw.
                            if (bean.reqTimestamp != 0L) {
                                refreshInterval = bean.reqTimestamp
                            }
                        }


                    } else {
                        Logger.log("widget->requestFail:$widgetBean")
                        // A failure with no prior data creates an empty bean so the count can be
                        // stored. With errorTimes at 1 or 2, start retries within the interval; at
                        // 3 it waits for the interval to pass.
                        if (widgetBean == null) {
                            widgetBean = WidgetBean()
                        }
                        widgetBean?.apply {
                            errorTimes += 1
                        }
                    }
                    CacheStore.putObject(CacheKeys.KEY_WIDGET,
                            (widgetBean ?: WidgetBean()).apply { refreshTime = System.currentTimeMillis() })
            }

        } catch (e: Exception) {
            Logger.log("widget->Exception:$e  data:$widgetBean")
            // Exceptions from the call, decoding or parsing are counted the same way as a failure
            // code.
            if (widgetBean == null) {
                widgetBean = WidgetBean()
            }
            widgetBean?.apply {
                errorTimes += 1
            }
            CacheStore.putObject(CacheKeys.KEY_WIDGET,
                    (widgetBean ?: WidgetBean()).apply { refreshTime = System.currentTimeMillis() })
        }

    }

    override fun onDestroy() {
        Logger.log("widget->destroy")
        // Stops the refresh loop. The alarm set by scheduleRefresh stays armed.
        handler.removeCallbacksAndMessages(null)
        running = true
        super.onDestroy()
    }

    /**
     * Implemented as a function object so AdSwitch.runSafely can take it in place of a lambda.
     */
    class ForegroundStarter(private val service:WidgetService):()->Unit{
        override fun invoke() {
            //兼容android O后台启动
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && service.running ) {
                service.running = false
                val notificationManager = service.getSystemService(
                        Context.NOTIFICATION_SERVICE
                ) as NotificationManager
                val notificationChannel = NotificationChannel(
                        NotificationConfig.channelId,
                        NotificationConfig.channelName,
                        NotificationManager.IMPORTANCE_DEFAULT
                )

                notificationManager.createNotificationChannel(notificationChannel)

                val notificationID = 13691

                val builder =
                    NotificationCompat.Builder(service, NotificationConfig.channelId)


                // Minimal notification under the shared ID; upDateWidget replaces it once cached
                // data is found.
                service.startForeground(notificationID, builder.build())
                GlobalScope.launch ( Dispatchers.IO) {

                    service.widgetBean = CacheStore.getObject(CacheKeys.KEY_WIDGET, WidgetBean::class.java)

                    // With no cache, the bare notification stays until onStartCommand rebuilds it.
                    if (service.widgetBean!=null){
                        withContext(Dispatchers.Main){
                            service.upDateWidget(service)
                        }
                    }

                }

            }
        }
    }


    companion object {

        /**
         * An extension in the companion, so it can read the service's private widgetBean. It
         * rebuilds the whole notification rather than patching the existing one.
         */
        private fun WidgetService.upDateWidget(context: Context) {
            AdSwitch.runSafely("upDateWidget"){

                val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationCompat.Builder(context, NotificationConfig.notifyChannelId)
                } else {
                    NotificationCompat.Builder(context)
                }

                val rl = RemoteViews(context.packageName, R.layout.notifycation_layout)
                val intentSmall = Intent(context, MainActivity::class.java)
                intentSmall.putExtra("from", "notify")
                val piSmall = PendingIntent.getActivity(
                        context,
                        0,
                        intentSmall,
                        PendingIntent.FLAG_UPDATE_CURRENT
                )

                builder.build().contentIntent = piSmall
                builder.setOngoing(true)

                builder.setLargeIcon(
                        BitmapFactory.decodeResource(
                                context.resources,
                                R.mipmap.st_push
                        )
                )
                        .setContentTitle("好美天气")
                        .setPriority(Notification.PRIORITY_MAX)
                        .setWhen(System.currentTimeMillis())
                        .setShowWhen(false)
                        .setContentText("")
                        .setAutoCancel(false)
                        .setVisibility(Notification.VISIBILITY_SECRET)
                        .setContent(rl)
                        .setContentIntent(piSmall)


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    builder.setGroup("normal")
                    builder.setGroupSummary(false)
                }

                // Posting under 13691 replaces the foreground notification in place. A null
                // widgetBean is drawn from an empty WidgetBean.
                Logger.safeCall {
                    builder.setSmallIcon(LocationManager.getWeatherIcon((widgetBean ?: WidgetBean()).wtid))
                    setWidgetBean(rl, widgetBean ?: WidgetBean())
                    (context.getSystemService(
                            Context.NOTIFICATION_SERVICE
                    ) as NotificationManager)
                            .notify(13691, builder.build())
                }
            }
        }

        /**
         * Fills every text and image view of the notification layout from response. rl must be
         * built from a layout that contains these IDs.
         */
        private fun WidgetService.setWidgetBean(rl: RemoteViews,response: WidgetBean) {
            val icon: Int
            rl.setTextViewText(R.id.tv_temp, response.tc + '°')
           val locationText= Logger.concat(Logger.concat((response.location ?: Location()).district,
                   (response.location ?: Location()).city), response.regionName).toString()
            rl.setTextViewText(
                    R.id.tv_location,locationText
            )
            // Only the first day entry is shown; a null or empty list uses an empty DaysBean.
            val day = if (response.days.isNullOrEmpty()) WidgetBean.DaysBean() else response.days!![0]
            rl.setTextViewText(
                    R.id.weather_data,
                     day.wt + ' ' +
                            day.tcr
            )
            // fct arrives as yyyy-MM-dd HH:mm:ss and is shown as HH:mm; for example, a time of
            // 08:30:00 becomes 08:30 followed by the suffix.
            rl.setTextViewText(
                    R.id.refresh_time,
                    DateFormatter.formatDate(
                            response.fct,
                            "yyyy-MM-dd HH:mm:ss",
                            "HH:mm"
                    ) + "发布"
            )
            rl.setTextViewText(R.id.air_state, response.aqiLevel)
            rl.setTextViewText(R.id.air_count, response.aqi)

            icon = LocationManager.getAirIcon (response.aqiLevel)


            rl.setImageViewResource(R.id.air_icon, icon)
            // The air icon is hidden when no AQI level is given, whatever icon getAirIcon
            // returned.
            if (response.aqiLevel.isEmpty()) {
                rl.setViewVisibility(R.id.air_icon, View.GONE)
            } else {
                rl.setViewVisibility(R.id.air_icon, View.VISIBLE)
            }

            rl.setImageViewResource(R.id.weather_icon, LocationManager.getWeatherIcon (response.wtid))
        }

        /**
         * Runs on IO because WeatherLoader reads caches and requestWidget suspends on the network
         * call.
         */
        private fun requestData(service: WidgetService, context: Context, location: Location?) {
            GlobalScope.launch(Dispatchers.IO) {
                WeatherLoader(service, location, context).load()
            }
        }
    }
}
