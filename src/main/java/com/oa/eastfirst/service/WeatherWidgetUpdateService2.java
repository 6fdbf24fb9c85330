/*
 * On each start, builds the 2x2 layout's views for the current moment, pushes them to the widget
 * provider, and stops. It overrides the parent's start handling, so no broadcast is sent.
 * Subclasses change the target widget and layout by overriding provider() and views().
 */
package com.oa.eastfirst.service;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.RemoteViews;

import com.cyralin.weatherexpress.R;
import com.oa.eastfirst.WeatherWidgetProviderTwoMultiplyTwo;
import com.oa.eastfirst.util.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Started by the 2x2 widget's alarm: redraws the widget's time and weekday. */
public class WeatherWidgetUpdateService2 extends WeatherWidgetUpdateService {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An update addressed by ComponentName replaces the views of every placed widget of that
        // provider in one call.
        AppWidgetManager.getInstance(this).updateAppWidget(new ComponentName(this, provider()), views(new Date()));
        // stopSelf(startId) stops the service only if no later start has arrived. With
        // START_NOT_STICKY, the system does not restart the service if it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    protected Class<?> provider() {
        return WeatherWidgetProviderTwoMultiplyTwo.class;
    }

    /**
     * This is the hook that subclasses replace; it must return a complete set of views for the
     * provider's layout.
     */
    protected RemoteViews views(Date date) {
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.weather_widget_2multiply2);
        views.setTextViewText(R.id.weather_widget_2date, new SimpleDateFormat("HH:mm").format(date));
        views.setTextViewText(R.id.weather_widget_2temp, " " + NetworkUtil.getWeekday(date));
        return views;
    }
}
