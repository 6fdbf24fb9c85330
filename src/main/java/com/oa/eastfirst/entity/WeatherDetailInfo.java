/*
 * Holds one city's current weather as text read from a JSON answer by parse, and maps the day's
 * weather text to an icon through WeatherIconUtil.
 */
package com.oa.eastfirst.entity;

import com.oa.eastfirst.util.WeatherIconUtil;

import org.json.JSONObject;

/** A city's weather now, as the notification and the city list show it. */
public class WeatherDetailInfo {
    private String weather_day;
    private String temp;
    private String aqi_info;
    private String aqi_level;
    private String time;
    private String city;

    /** Reads the answer's fields of the same names. */
    public void parse(JSONObject json) {
        // optString gives an empty string for a missing key, so absent fields become empty rather
        // than null.
        weather_day = json.optString("weather_day");
        temp = json.optString("temp");
        aqi_info = json.optString("aqi_info");
        aqi_level = json.optString("aqi_level");
        time = json.optString("time");
        city = json.optString("city");
    }

    public String getWeather_day() {
        return weather_day;
    }

    public String getTemp() {
        return temp;
    }

    public String getAqi_info() {
        return aqi_info;
    }

    public String getAqi_level() {
        return aqi_level;
    }

    public String getTime() {
        return time;
    }

    public String getCity() {
        return city;
    }

    public int getWeatherIcon() {
        // Before parse runs, weather_day is null, and that null is what the icon lookup receives.
        return WeatherIconUtil.getIconResId(weather_day);
    }
}
