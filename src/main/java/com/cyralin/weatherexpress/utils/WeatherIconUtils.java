/*
 * Maps weather to drawables for the weather screens. Icons come from the notification icon helper,
 * looked up by the numeric code turned into a string. getWeatherName picks the current weather
 * text, and getBackgroundResId turns that text into a sky background.
 */
package com.cyralin.weatherexpress.utils;

import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean.Today24Bean;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.WeatherBean;

import java.util.Calendar;
import java.util.List;

import weatherapp.business.module.push.notification.WeatherIconHelper;

/**
 * Weather icons by weather code and sky backgrounds by weather text.
 */
public class WeatherIconUtils {
    public static int getDayIconResId(int code) {
        return WeatherIconHelper.INSTANCE.getWeatherIcon(String.valueOf(code));
    }

    public static int getNightIconResId(int code) {
        return getDayIconResId(code);
    }

    /** The weather now: this hour's, else today's day or night weather. */
    public static String getWeatherName(WeatherBean bean) {
        if (bean == null) return "";
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        List<Today24Bean> hours = bean.getToday_24();
        // The hourly entry is found at the index equal to the hour, so a 24-entry list covers the
        // day. For example, at 14:00 a 10-entry list fails the size test and the daily text is
        // used.
        if (hours != null && hours.size() > hour && hours.get(hour) != null && hours.get(hour).getWeather() != null) {
            return hours.get(hour).getWeather();
        }
        if (bean.getToday() == null) return "";
        // Daytime runs from 06:00 to 17:59, so at hour 18 the night text is chosen.
        String name = hour >= 6 && hour < 18 ? bean.getToday().getWeather_day() : bean.getToday().getWeather_night();
        return name == null ? "" : name;
    }

    public static int getBackgroundResId(String weather) {
        // Checks run in this order and the first hit wins, so text containing both 雷 and 雨 gets
        // the 雷 background. Text that matches none gets the clear-day one.
        if (weather.contains("雷")) return R.drawable.w_bg_lei;
        if (weather.contains("雪")) return R.drawable.w_bg_xue;
        if (weather.contains("雨")) return R.drawable.w_bg_yu;
        if (weather.contains("雾")) return R.drawable.w_bg_fog;
        if (weather.contains("霾") || weather.contains("沙") || weather.contains("尘")) return R.drawable.w_bg_mai;
        if (weather.contains("阴")) return R.drawable.w_bg_yin;
        if (weather.contains("多云")) return R.drawable.w_bg_duoyun;
        return R.drawable.w_bg_qing_day;
    }
}
