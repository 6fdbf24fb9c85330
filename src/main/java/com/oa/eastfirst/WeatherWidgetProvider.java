/*
 * Drives a home-screen widget that shows the current time and the date with weekday, opens
 * MainActivity when the date is tapped, and schedules WeatherWidgetUpdateService through
 * AlarmManager. onUpdate draws the widget and arms a repeating alarm. onReceive redraws the time
 * and date when it gets ACTION_UPDATE, and otherwise lets AppWidgetProvider dispatch the broadcast
 * to onUpdate and the other callbacks. onDisabled cancels the alarm, and formatWeekday supplies
 * the weekday text for both drawing paths.
 */
package com.oa.eastfirst;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.cyralin.weatherexpress.activity.MainActivity;
import com.oa.eastfirst.service.WeatherWidgetUpdateService;
import com.cyralin.weatherexpress.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

/**
 * 启动天气的appwidget，跳转到MainActivity
 */
public class WeatherWidgetProvider extends AppWidgetProvider {
	/**
	 * Broadcast action that onReceive handles itself, refreshing the time and date text without
	 * re-arming the alarm.
	 */
	public static final String ACTION_UPDATE = "com.cyralin.weatherexpress.appwidget.update";
	/** 该action的定时服务来更新widget */
	public final String serviceAction = "com.oa.eastfirst.UPDATE_WEATHER_SERVICE";
	private static int refreshCount = 0;
	private static Timer timer;
	Calendar calendar = Calendar.getInstance();

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onEnabled(Context context) {

	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		// The cancel intent has no "type" extra, but it still matches the one scheduled in
		// onUpdate because PendingIntent matching ignores extras.
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(PendingIntent.getService(context,
				0, new Intent(context, WeatherWidgetUpdateService.class), 0));
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
						 int[] appWidgetIds) {
		System.out.println("onUpdate");
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
		SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MM/dd");
		Date date = new Date();
        //更新依赖的RemoteViews对象
		RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout);
		updateViews.setTextViewText(R.id.time, simpleDateFormat.format(date));
		updateViews.setTextViewText(R.id.date, simpleDateFormat2.format(date)
				+ " " + formatWeekday(date));
		Intent intent = new Intent(context, MainActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		updateViews.setOnClickPendingIntent(R.id.date, pendingIntent);
		ComponentName componentName = new ComponentName(context,
				WeatherWidgetProvider.class);
		// Updates every instance of this provider at once through its ComponentName, rather than
		// only the ids passed in.
		appWidgetManager.updateAppWidget(componentName, updateViews);
		Intent interval = new Intent(context, WeatherWidgetUpdateService.class);
		interval.putExtra("type", "4*1");
		PendingIntent updateWeatherPending = PendingIntent.getService(context,
				0, interval, 0);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// The first trigger lands on the next whole minute: at 12:00:45 the delay is (60-45)*1000
		// = 15000 ms. After that the service is started every 6000 ms with the "type" extra "4*1".
		alarmManager.setRepeating(AlarmManager.RTC,
				System.currentTimeMillis()
						+ (60 - Calendar.getInstance().get(Calendar.SECOND))
						* 1000, 6000, updateWeatherPending);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("onReceive");
        if(intent.getAction().equals(ACTION_UPDATE)){

			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
			SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MM/dd");
			Date date = new Date();
			RemoteViews updateViews = new RemoteViews(context.getPackageName(),
					R.layout.widget_layout);
			updateViews.setTextViewText(R.id.time, simpleDateFormat.format(date));
			updateViews.setTextViewText(R.id.date, simpleDateFormat2.format(date)
					+ " " + formatWeekday(date));
			// 更新后的Remoteviews
			ComponentName componentName = new ComponentName(context, WeatherWidgetProvider.class);
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			// 更新appwidget
			appWidgetManager.updateAppWidget(componentName, updateViews);

		}else {
			super.onReceive(context, intent);
		}
	}

	/**
	 * DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes days directly:
	 * a Monday gives 2-1 = 1, "星期一". The clamp keeps the index from going below zero.
	 */
	public static String formatWeekday(Date date) {
		String[] days = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
		Calendar week = Calendar.getInstance();
		week.setTime(date);
		int dayIndex = week.get(Calendar.DAY_OF_WEEK) - 1;
		if (dayIndex < 0)
			dayIndex = 0;
		return days[dayIndex];
	}
}
