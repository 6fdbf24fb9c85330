/*
 * Keeps a weather notification up to date. When the notification preference is on (it defaults to
 * true), onCreate requests weather for the stored location code and starts a timer that fires
 * WidgetRefreshTask every 60 seconds. Responses go to a WeatherCallback built with this service,
 * and showNotification renders weatherInfo into a custom notification under id 110. clearOngoing
 * edits that same notification, so it only acts after showNotification has set builder,
 * notification and notificationManager.
 */
package com.oa.eastfirst.logic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.androidquery.AQuery;
import com.oa.eastfirst.entity.WeatherDetailInfo;
import com.oa.eastfirst.util.DensityUtil;
import com.oa.eastfirst.util.PrefsUtils;
import com.cyralin.weatherexpress.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/** 
 * 天气通知更新Service
 * 
 */
public class WidgetService extends Service
{
	/**
	 * showNotification reads the current fields of this object each time it runs.
	 */
	WeatherDetailInfo weatherInfo = new WeatherDetailInfo();
	private AQuery aQuery;
	private Timer timer = null;
	private TimerTask timerTask = null;
	Handler handler = new WidgetHandler(WidgetService.this);
	private IBinder binder = new WidgetBinder(WidgetService.this);
	NotificationManager notificationManager;
	Notification notification;
	NotificationCompat.Builder builder;

	@Override
	public IBinder onBind(Intent intent) 
	{
		return binder;
	}
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		aQuery = new AQuery(this);
		if(PrefsUtils.getBoolean(DensityUtil.getContext(), "motification_weather", true))
		{
			fetchWeather(PrefsUtils.getString(WidgetService.this, "location_code", ""));
			startTimer();
		}
	}
	
	/**
	 * 启动定时器，每60秒执行一次
	 */
	public void startTimer()
	{
		if(timer != null)
		{
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timerTask = new WidgetRefreshTask(WidgetService.this);
		// The first run fires after one minute, not immediately; the fetch in onCreate covers the
		// initial display.
		timer.schedule(timerTask, 1000*60, 1000*60);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		// START_STICKY asks the system to recreate the service after it is killed; onCreate then
		// runs again and re-checks the preference.
		return START_STICKY;
	}
	
	/**
	 * 取消通知常驻
	 */
	public void clearOngoing()
	{
		if(builder != null)
		{
			builder.setOngoing(false);
		}
		if(notification != null && notificationManager != null)
		{
			// Clearing the flag on the already built Notification and re-posting it under the same
			// id 110 updates the existing notification in place rather than adding a second one.
			notification.flags &= ~Notification.FLAG_ONGOING_EVENT;
			notificationManager.notify(110, notification);
		}
	}
	
	
	/**
	 * 请求天气数据
	 * 
	 * @param code location code
	 */
	public void fetchWeather(String code)
	{
		// Recreates AQuery on demand in case fetchWeather is called before onCreate has set it.
		if(aQuery == null)
		{
			aQuery = new AQuery(WidgetService.this);
		}
		aQuery.ajax("http://weather.example/data/home/" + code, JSONObject.class, new WeatherCallback(WidgetService.this));
	}
	
	/**
	 * 显示天气通知
	 */
	public void showNotification()
	{
		notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.weather_notification_layout);
		views.setTextViewText(R.id.tv_notify_weather, weatherInfo.getWeather_day()+" "+weatherInfo.getTemp());
		views.setTextViewText(R.id.tv_notify_city, weatherInfo.getCity());
		views.setTextViewText(R.id.tv_notify_air, weatherInfo.getAqi_info() + " " + weatherInfo.getAqi_level());
		views.setTextViewText(R.id.tv_notify_time, weatherInfo.getTime()+"发布");
		views.setImageViewResource(R.id.notification_icon, weatherInfo.getWeatherIcon());
		builder = new NotificationCompat.Builder(this).setContent(views).setSmallIcon(R.drawable.icon_weatheronline);
		notification =  builder.build();
		notification.contentView = views;
		Intent intent = getPackageManager().getLaunchIntentForPackage("com.cyralin.weatherexpress");
		notification.contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
		// A missing preference defaults to 2, which means ongoing. Value 1 overwrites all flags
		// with FLAG_AUTO_CANCEL; value 2 ORs in FLAG_ONGOING_EVENT and keeps the builder's flags;
		// any other value leaves the flags as built.
		int clearType = PrefsUtils.getInt(WidgetService.this, "notification_clear", 2);
		if (clearType == 1) 
		{
			// 1为点击后自动清除
			notification.flags = Notification.FLAG_AUTO_CANCEL;
		} else if (clearType == 2) 
		{
			// 2为常驻通知
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
		}
		notificationManager.notify(110, notification);
		Log.e("zb", "showNewsNotifications");
		
	}
	
	@Override
	public void onDestroy() 
	{
		if(timer != null)
		{
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

}
