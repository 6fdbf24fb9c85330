/*
 * Keeps a 4x2 widget showing the time, the date with weekday, and the stored location city, with
 * "定位失败" as the default passed to PrefsUtils.getString for location_citys. onUpdate redraws every
 * instance of the provider and arms a repeating alarm that starts WeatherWidgetUpdateService3.
 * onDisabled cancels that alarm with an equal PendingIntent built from the same service class and
 * request code 0.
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
import com.oa.eastfirst.util.PrefsUtils;
import com.oa.eastfirst.service.WeatherWidgetUpdateService3;
import com.cyralin.weatherexpress.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WeatherWidgetProviderFourMultiplyTwo extends AppWidgetProvider{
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
                R.layout.weather_widget_4multiply2);
        updateViews.setTextViewText(R.id.weather_widget_4m2time, simpleDateFormat.format(date));
        updateViews.setTextViewText(R.id.weather_widget_4m2date, simpleDateFormat2.format(date) + " "
                + NetworkUtil.getWeekday(date));
        updateViews.setTextViewText(R.id.weather_widget_4m2city, PrefsUtils.getString(context, "location_citys", "定位失败"));
        ComponentName componentName = new ComponentName(context,
                WeatherWidgetProviderFourMultiplyTwo.class);
        // Targets all instances of this provider through its ComponentName, so appWidgetIds is
        // never consulted.
        appWidgetManager.updateAppWidget(componentName, updateViews);
        PendingIntent updateWeatherPending = PendingIntent.getService(context,
                0, new Intent(context, WeatherWidgetUpdateService3.class), 0);
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // The first trigger lands on the next whole minute, so at second 20 the delay is 40000 ms,
        // and the alarm then repeats every 6000 ms. Because the PendingIntent matches on each
        // call, arming again replaces the earlier alarm instead of adding a second one.
        alarmManager.setRepeating(AlarmManager.RTC,
                System.currentTimeMillis()
                        + (60 - Calendar.getInstance().get(Calendar.SECOND))
                        * 1000, 6000, updateWeatherPending);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(PendingIntent.getService(context,
                0, new Intent(context, WeatherWidgetUpdateService3.class), 0));
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }
}
