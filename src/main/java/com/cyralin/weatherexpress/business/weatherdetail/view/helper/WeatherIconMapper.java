/*
 * Passes a weather class code straight to WeatherIconUtils for the day or night icon resource id;
 * TemperatureFormatter chooses which by the hour.
 */
package com.cyralin.weatherexpress.business.weatherdetail.view.helper;

import com.cyralin.weatherexpress.utils.WeatherIconUtils;

public class WeatherIconMapper {
    public static int getDayIcon(int code) {
        return WeatherIconUtils.getDayIconResId(code);
    }

    public static int getNightIcon(int code) {
        return WeatherIconUtils.getNightIconResId(code);
    }
}
