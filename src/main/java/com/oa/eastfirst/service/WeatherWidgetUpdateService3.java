/*
 * Keeps WeatherWidgetUpdateService2's start flow unchanged and swaps in the 4x2 provider and
 * layout. The drawn views carry the time, the month and day with the weekday, and the saved city.
 */
package com.oa.eastfirst.service;

import android.widget.RemoteViews;

import com.cyralin.weatherexpress.R;
import com.oa.eastfirst.WeatherWidgetProviderFourMultiplyTwo;
import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.util.PrefsUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Started by the 4x2 widget's alarm: redraws the widget's time, date and city. */
public class WeatherWidgetUpdateService3 extends WeatherWidgetUpdateService2 {
    @Override
    protected Class<?> provider() {
        return WeatherWidgetProviderFourMultiplyTwo.class;
    }

    @Override
    protected RemoteViews views(Date date) {
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.weather_widget_4multiply2);
        views.setTextViewText(R.id.weather_widget_4m2time, new SimpleDateFormat("HH:mm").format(date));
        // "MM/dd" gives a zero-padded month and day, followed by a space and the weekday text from
        // NetworkUtil.
        views.setTextViewText(R.id.weather_widget_4m2date, new SimpleDateFormat("MM/dd").format(date) + " " + NetworkUtil.getWeekday(date));
        // The third argument is the default text for the location_citys preference, so 定位失败 is
        // shown when no city text is stored.
        views.setTextViewText(R.id.weather_widget_4m2city, PrefsUtils.getString(this, "location_citys", "定位失败"));
        return views;
    }
}
