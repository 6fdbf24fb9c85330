/*
 * Serves as the base of TodayBean and TomorrowBean, and through TomorrowBean of FutureBean,
 * carrying day and night temperatures, weather text and wind as strings. Because temperatures stay
 * strings, callers that compare them must parse them first and handle values that are not numbers.
 */
package com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean;

import java.io.Serializable;

/**
 * A day's weather, temperature and wind.
 */
public class DayBean implements Serializable {
    private String temp_day;
    private String temp_night;
    private String weather_day;
    private String weather_night;
    private String wind_direction;
    private String wind_strength;

    public String getTemp_day() {
        return temp_day;
    }

    public String getTemp_night() {
        return temp_night;
    }

    public String getWeather_day() {
        return weather_day;
    }

    public String getWeather_night() {
        return weather_night;
    }

    public String getWind_direction() {
        return wind_direction;
    }

    public String getWind_strength() {
        return wind_strength;
    }
}
