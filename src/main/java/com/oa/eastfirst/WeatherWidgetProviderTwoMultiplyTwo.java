/*
 * Keeps a 2x2 widget. onUpdate writes the HH:mm time into the weather_widget_2date view and the
 * weekday into weather_widget_2temp, pushes the views to every instance of this provider, and arms
 * a repeating alarm that starts WeatherWidgetUpdateService2. onDisabled rebuilds a PendingIntent
 * with the same service class and request code 0, so the cancel call matches the alarm set in
 * onUpdate.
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

import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.service.WeatherWidgetUpdateService2;
import com.cyralin.weatherexpress.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *
 * 描述: 实现2*2天气widget
 */
public class WeatherWidgetProviderTwoMultiplyTwo extends AppWidgetProvider{
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MM/dd");
        Date date = new Date();
        //更新依赖的RemoteViews对象
        RemoteViews updateViews = new RemoteViews(context.getPackageName(),
                R.layout.weather_widget_2multiply2);
        updateViews.setTextViewText(R.id.weather_widget_2date, simpleDateFormat.format(date));
        // The weekday text comes from NetworkUtil.getWeekday and is prefixed with a single space.
        updateViews.setTextViewText(R.id.weather_widget_2temp, " " + NetworkUtil.getWeekday(date));
        ComponentName componentName = new ComponentName(context,
                WeatherWidgetProviderTwoMultiplyTwo.class);
        appWidgetManager.updateAppWidget(componentName, updateViews);
        PendingIntent updateWeatherPending = PendingIntent.getService(context,
                0, new Intent(context, WeatherWidgetUpdateService2.class), 0);
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // The delay to the first run is (60 - current second) * 1000 ms, for example the full
        // 60000 ms exactly on a minute boundary, and the service then repeats every 6000 ms.
        // Arming again with the same PendingIntent replaces the earlier alarm.
        alarmManager.setRepeating(AlarmManager.RTC,
                System.currentTimeMillis()
                        + (60 - Calendar.getInstance().get(Calendar.SECOND))
                        * 1000, 6000, updateWeatherPending);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        PendingIntent updateWeatherPending = PendingIntent.getService(context,
                0, new Intent(context, WeatherWidgetUpdateService2.class), 0);
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(updateWeatherPending);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }
}
