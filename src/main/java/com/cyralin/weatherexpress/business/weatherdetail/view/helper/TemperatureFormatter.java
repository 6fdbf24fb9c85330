package com.cyralin.weatherexpress.business.weatherdetail.view.helper;

import android.content.Context;

import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.WeatherBean;

import java.util.Calendar;

/**
 * Temperature ranges as the pages show them, low first.
 */
public class TemperatureFormatter {
    /** "25" and "12" give "12~25". */
    public static String format(String day, String night) {
        try {
            if (Integer.parseInt(day) < Integer.parseInt(night)) {
                return day + "~" + night;
            }
        } catch (NumberFormatException e) {
            // unreadable values keep their order
        }
        return night + "~" + day;
    }

    public static String formatTempRange(String day, String night) {
        return format(day, night) + "°";
    }

    /** The icon of today's day or night weather, by the hour. */
    public static int getWeatherIconRes(Context context, WeatherBean bean) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        boolean day = hour > 6 && hour < 18;
        return day ? WeatherIconMapper.getDayIcon(bean.getToday().getDay_class())
                : WeatherIconMapper.getNightIcon(bean.getToday().getNight_class());
    }
}
