/*
 * Runs a sticky service that keeps one ongoing notification under a single id and promotes itself
 * to foreground with it. Static helpers build intents carrying a command extra (start, update
 * data, reset) and start the service, using a foreground start on Android O and later. onCreate
 * creates the channel and posts a placeholder notification. Each onStartCommand then renders
 * either the custom creator's notification or a weather layout built from the intent's WeatherData
 * or the copy cached in preferences. In the default mode it also sends a refresh broadcast on the
 * first start and otherwise schedules one 30 minutes out. onCreate and onDestroy write the
 * resident-state flag as "1" and "0".
 */
package com.xyz.sdk.e.keeplive.main;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.fenvenex.mediation.R;
import com.xyz.sdk.e.keeplive.KeepLive;
import com.xyz.sdk.e.keeplive.notification.model.WeatherData;
import com.xyz.sdk.e.keeplive.notification.receiver.UpdateWeatherReceiver;

import keepalive.lib.core.service.BaseResidentService;
import keepalive.lib.notification.NotificationPrefs;
import keepalive.lib.notification.NotificationStyler;
import sdk.common.util.FlagKeys;
import sdk.common.util.ProcessFlags;
import sdk.common.util.WeatherStyleUtils;

import org.json.JSONObject;

public class NotifyResidentService extends BaseResidentService {
    /**
     * Command codes read back from keyNotifyCommand in onStartCommand; an intent without the extra
     * reads as 0, which matches none of them.
     */
    public static final int commandStart = 7;
    public static final int commandUpdateData = 8;
    public static final int commandReset = 9;
    public static final String keyWeatherData = "key_weather_data";
    public static final String keyNotifyCommand = "key_weather_notify_command";
    public static final String spKeyWeatherData = "sp_key_weather_data";
    /**
     * Counts onStartCommand calls in this service instance, including calls with a null intent;
     * the first start command sends an immediate refresh instead of scheduling one.
     */
    private int startCount = 0;
    private NotificationManager notificationManager;
    /**
     * startResident returns early while this is true and clears it otherwise.
     */
    public static boolean starting = false;

    /**
     * Content intent for both the placeholder and the weather notification. It always uses request
     * code 1 aimed at ContentClickReceiver, and callers here pass flag 2.
     */
    public static PendingIntent getContentClickIntent(Context context, int flag) {
        return PendingIntent.getBroadcast(context, 1, new Intent(context, ContentClickReceiver.class), flag);
    }

    /**
     * send update weather broadcast
     *
     * @param context context
     */
    public static void sendUpdateBroadcast(Context context) {
        // Explicit class plus package limits delivery to this app's UpdateWeatherReceiver.
        Intent intent = new Intent(context, UpdateWeatherReceiver.class);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Reuses the caller's intent when given, so its extras reach onStartCommand, and only
     * overrides the component and the command.
     */
    public static void startResident(Context context, Intent intent) {
        if (starting) {
            return;
        }
        starting = false;
        if (intent == null) {
            intent = new Intent();
        }
        intent.setComponent(new ComponentName(context, NotifyResidentService.class));
        intent.putExtra(keyNotifyCommand, commandStart);
        startServiceCompat(context, intent);
    }

    public static void sendWeatherData(Context context, WeatherData weatherData) {
        Intent intent = new Intent(context, NotifyResidentService.class);
        // The parcelable is read back under the same key by showWeatherNotification, which caches
        // its JSON for later starts.
        intent.putExtra(keyWeatherData, weatherData);
        intent.putExtra(keyNotifyCommand, commandUpdateData);
        startServiceCompat(context, intent);
    }

    /**
     * Needs notificationManager set beforehand, which initNotification does. Below O nothing is
     * posted here.
     */
    private void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, KeepLive.NOTIFICATION_CHANNEL_ID);
            builder.setGroup("simpleweather");
            builder.setContentTitle("请耐心等待")
                    .setContentText("正在同步数据")
                    .setContentIntent(getContentClickIntent(this, 2))
                    .setDefaults(8)
                    .setWhen(System.currentTimeMillis()).setOngoing(true).setVisibility(Notification.VISIBILITY_SECRET);
            NotificationStyler.applySmallIcon(builder, KeepLive.sCustomNotificationCreator);
            final Notification notification = builder.build();
            // Assigning flags after build replaces whatever the builder set, making the
            // notification ongoing and not clearable.
            notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
            notification.priority = Notification.PRIORITY_MAX;
            // Id 13691 is shared by every post and by cancelNotification, so each new notification
            // replaces the previous one in place.
            notificationManager.notify(13691, notification);
            startForeground(13691, notification);
        }
    }

    private static void startServiceCompat(Context context, Intent intent) {
        // Any exception from the start call is swallowed, so callers get no sign that the service
        // did not start.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
        }
    }

    private void showCustomNotification(Intent intent) {
        ensureNotificationManager();
        Notification notification = KeepLive.sCustomNotificationCreator.createNotification(getApplicationContext(), intent);
        try {
            notificationManager.notify(13691, notification);
            // For the brand checked here the same notification is posted twice. Notify failures
            // are swallowed, but startForeground still runs afterwards.
            if (Build.BRAND.equals("HUAWEI")) {
                notificationManager.notify(13691, notification);
            }
        } catch (Exception e) {
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(13691, notification);
        }
    }

    private void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(13691);
        }
    }

    /**
     * Unlike startResident there is no starting check. In onStartCommand a reset matches neither
     * the start nor the update branch, so it only re-renders the notification.
     */
    public static void sendResetCommand(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setComponent(new ComponentName(context, NotifyResidentService.class));
        intent.putExtra(keyNotifyCommand, commandReset);
        startServiceCompat(context, intent);
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "天气通知";
            String description = "天气通知内容";
            // Low importance channel under the shared KeepLive id; the builders below post to this
            // id.
            NotificationChannel mChannel = new NotificationChannel(KeepLive.NOTIFICATION_CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
            mChannel.setDescription(description);
            ensureNotificationManager();
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    private void ensureNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
    }

    /**
     * The channel is created before the placeholder is posted because on O and later a
     * notification needs its channel to exist.
     */
    private void initNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        ensureNotificationManager();
        startForegroundNotification();
    }

    public void scheduleWeatherUpdate() {
        Context context = getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent(context, UpdateWeatherReceiver.class);
        intent.setPackage(getPackageName());

        // One-shot wakeup alarm 30 * 60 * 1000 = 1,800,000 ms (30 minutes) ahead. Request code 10
        // with FLAG_UPDATE_CURRENT yields a matching PendingIntent on each call, so a new schedule
        // replaces the pending alarm instead of stacking.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (30 * 60 * 1000),
                PendingIntent.getBroadcast(context, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Builds either a loading layout or a full weather layout into RemoteViews, then posts it
     * under the shared id and calls startForeground on O and later.
     */
    public void showWeatherNotification(Intent intent) {
        ensureNotificationManager();
        final Context applicationContext = getApplicationContext();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, KeepLive.NOTIFICATION_CHANNEL_ID);
        NotificationStyler.applyDefaults(builder);
        WeatherData weatherData = intent.getParcelableExtra(keyWeatherData);
        Log.d("quill", "NotifyResidentService:::onStartCommand()#1");

        RemoteViews remoteViews = null;
        boolean specialNotification = false;
        int type = 0;
        String temperature = null, weatherState = null, weatherWindDirection = null, quality_aqi = null, cityName = null;
        String weatherQuality = null, weatherQualityLevel = null, publishTime = null;
        // Fresh data overwrites the cached JSON. Without fresh data the cache is parsed, and a
        // missing or malformed cache leaves weatherData null, which leads to the loading layout.
        if (weatherData != null) {
            NotificationPrefs.putString(applicationContext, spKeyWeatherData, weatherData.json);
            Log.d("quill", "NotifyResidentService:::onStartCommand()#2  json=" + weatherData.json);
        } else {
            String weatherJson = NotificationPrefs.getString(applicationContext,
                    spKeyWeatherData, null);
            if (!TextUtils.isEmpty(weatherJson)) {
                try {
                    weatherData = new WeatherData(new JSONObject(weatherJson), null);
                } catch (Exception e) {
                }
            }
        }
        if (weatherData != null) {
            temperature = weatherData.temperature;
            weatherState = weatherData.weatherState;
            quality_aqi = weatherData.qualityAqi;
            weatherWindDirection = weatherData.windDirection;
            weatherQuality = weatherData.quality;
            weatherQualityLevel = weatherData.qualityLevel;
            publishTime = weatherData.publishTime;
            cityName = weatherData.cityName;
            type = weatherData.dataState;
        }

        // The loading layout is chosen when city, temperature or AQI is empty or the literal
        // "null", or when dataState is 2. For example, temperature "null" with a valid city still
        // shows loading.
        if (TextUtils.isEmpty(cityName) || "null".equals(cityName)
                || TextUtils.isEmpty(temperature) || "null".equals(temperature)
                || TextUtils.isEmpty(quality_aqi) || "null".equals(quality_aqi)
                || type == 2) {// 天气数据不完整或已过期，显示加载中布局
            specialNotification = false;
            remoteViews = new RemoteViews(applicationContext.getPackageName(), R.layout.layout_simple_weather_notification_empty);
            // The click receiver is optional; without it the loading layout has no root click
            // handler.
            Class receiverClass = KeepLive.sCustomNotificationCreator == null ? null : KeepLive.sCustomNotificationCreator.getClickReceiverClass();
            String value = "正在读取中";
            // In client push mode the text invites a tap, and dataState 2 gets the expired-data
            // wording.
            if (KeepLive.clientPushDataMode()) {
                if (type == 2) {
                    value = "数据过期，点击立即刷新";
                } else {
                    value = "正在读取中，点击立即刷新";
                }
            }
            remoteViews.setTextViewText(R.id.tv_weather_loading, value);

            if (receiverClass != null) {
                Intent clickIntent = new Intent(applicationContext, receiverClass);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(applicationContext, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.ll_root_layout, pendingIntent);
            }
        } else {// 天气数据完整，显示天气信息
            specialNotification = true;
            remoteViews = new RemoteViews(getPackageName(), R.layout.layout_simple_weather_notification);
            Resources serviceResources = applicationContext.getResources();
            // getIdentifier with null type and package needs a fully qualified name and returns 0
            // when nothing matches, which triggers the AQI-based fallback icon.
            int weatherIcon = serviceResources.getIdentifier(weatherData.weatherIconName, null, null);
            // 找不到图标资源时使用默认资源
            if (weatherIcon == 0) {
                weatherIcon = WeatherStyleUtils.getWeatherIconRes(quality_aqi);
            }
            remoteViews.setImageViewResource(R.id.iv_weather_icon, weatherIcon);
            remoteViews.setViewVisibility(R.id.tv_weather_desc, View.VISIBLE);
            remoteViews.setTextColor(R.id.tv_temperature, Color.parseColor("#222222"));
            remoteViews.setTextViewText(R.id.tv_temperature, temperature + "°");
            remoteViews.setTextViewText(R.id.tv_weather_desc, weatherState + " " + weatherWindDirection);
            remoteViews.setTextViewText(R.id.tv_weather_quality, weatherQuality);

            // A missing level is derived from the quality text so the level view always gets some
            // value.
            if (TextUtils.isEmpty(weatherQualityLevel) || "null".equals(weatherQualityLevel)) {
                weatherQualityLevel = WeatherStyleUtils.getQualityLevel(weatherQuality);
            }
            remoteViews.setTextViewText(R.id.tv_weather_quality_level, weatherQualityLevel);
            // Without quality text the three quality views are hidden rather than shown blank.
            if (TextUtils.isEmpty(weatherQuality) || "null".equals(weatherQuality)) {
                remoteViews.setViewVisibility(R.id.iv_weather_quality, View.GONE);
                remoteViews.setViewVisibility(R.id.tv_weather_quality_level, View.GONE);
                remoteViews.setViewVisibility(R.id.tv_weather_quality, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.iv_weather_quality, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.tv_weather_quality_level, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.tv_weather_quality, View.VISIBLE);
                int qualityIcon = applicationContext.getResources().getIdentifier(weatherData.qualityIconName, null, null);
                // The server icon and color are used only when both are present. Otherwise the
                // level style pair supplies the icon at index 0 and the text color at index 1.
                if (qualityIcon == 0 || TextUtils.isEmpty(weatherData.qualityColor)) {
                    final int[] qualityIconLevel = WeatherStyleUtils.getQualityLevelStyle(weatherQualityLevel);
                    remoteViews.setImageViewResource(R.id.iv_weather_quality, qualityIconLevel[0]);
                    remoteViews.setTextColor(R.id.tv_weather_quality_level, qualityIconLevel[1]);
                } else {
                    remoteViews.setImageViewResource(R.id.iv_weather_quality, qualityIcon);
                    remoteViews.setTextColor(R.id.tv_weather_quality_level, WeatherStyleUtils.parseQualityColor(weatherData.qualityColor));
                }
            }

            remoteViews.setTextViewText(R.id.tv_weather_location, cityName);
            try {
                if (TextUtils.isEmpty(publishTime) || "null".equals(publishTime)) {
                    remoteViews.setViewVisibility(R.id.tv_weather_time, View.INVISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.tv_weather_time, View.VISIBLE);
                    // For dataState 0 the time part is the second space-separated token cut to
                    // five characters, e.g. "X 08:30:00" gives "08:30" plus the published suffix.
                    // Any other state shows the fixed one-day-ago text. A string without a space
                    // or too short throws and is ignored, leaving the time text unset.
                    if (type == 0) {
                        String[] split = publishTime.split(" ");
                        remoteViews.setTextViewText(R.id.tv_weather_time, split[1].substring(0, 5) + "发布");
                    } else {
                        remoteViews.setTextViewText(R.id.tv_weather_time, "1天前发布");
                    }
                }
            } catch (Exception ignored) {
            }

            Class receiverClass = KeepLive.sCustomNotificationCreator == null ? null : KeepLive.sCustomNotificationCreator.getClickReceiverClass();
            if (receiverClass != null) {
                Intent clickIntent = new Intent(applicationContext, receiverClass);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(applicationContext, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.rl_root_layout, pendingIntent);
            }
        }

        // The content intent, defaults and ongoing and secret visibility match the placeholder
        // notification.
        builder.setContent(remoteViews)
                .setContentIntent(getContentClickIntent(this, 2))
                .setDefaults(8)
                .setWhen(System.currentTimeMillis()).setOngoing(true).setVisibility(Notification.VISIBILITY_SECRET);
        // Only the full weather layout looks up a small icon by the data's name, falling back to
        // the default drawable when the lookup returns 0.
        if (specialNotification) {
            int smallIcon = applicationContext.getResources().getIdentifier(weatherData.smallIconName, null, null);
            builder.setSmallIcon(smallIcon == 0 ? R.drawable.ic_default_notification : smallIcon);

        } else {
            NotificationStyler.applySmallIcon(builder, KeepLive.sCustomNotificationCreator);
        }
        NotificationStyler.applyCustomStyle(applicationContext, builder, KeepLive.sCustomNotificationCreator);
        final Notification notification = builder.build();
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        notification.priority = Notification.PRIORITY_MAX;
        // Setting contentView after build keeps this RemoteViews as the displayed content whatever
        // the earlier builder steps set.
        notification.contentView = remoteViews;
        try {
            notificationManager.notify(13691, notification);
            if (Build.BRAND.equals("HUAWEI")) {
                notificationManager.notify(13691, notification);
            }
        } catch (Exception e) {
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(13691, notification);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // MainProcessReceiver is signalled before the placeholder notification is set up.
        sendBroadcast(new Intent(this, MainProcessReceiver.class));
        initNotification();
        ProcessFlags.putValue(this, FlagKeys.RESIDENT_SERVICE_STATE, "1");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The notification is removed before the resident flag is cleared to "0".
        cancelNotification();
        ProcessFlags.putValue(this, FlagKeys.RESIDENT_SERVICE_STATE, "0");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent. The counter still increases, but nothing is
        // rendered or scheduled.
        startCount++;
        if (intent != null) {
            Context appContext = getApplicationContext();
            int command = intent.getIntExtra(keyNotifyCommand, 0);
            // Only the default mode, which is neither custom nor client push, triggers refreshes.
            // For example, the first start command (count 1) broadcasts at once, while a later
            // start command or any data update schedules the 30 minute alarm.
            if (KeepLive.customNotificationMode()) {
                showCustomNotification(intent);
            } else if (KeepLive.clientPushDataMode()) {
                showWeatherNotification(intent);
            } else {
                showWeatherNotification(intent);
                if (command == commandStart) {
                    if (startCount == 1) {
                        sendUpdateBroadcast(appContext);
                    } else {
                        scheduleWeatherUpdate();
                    }
                } else if (command == commandUpdateData) {
                    scheduleWeatherUpdate();
                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start intents.
        return null;
    }
}
