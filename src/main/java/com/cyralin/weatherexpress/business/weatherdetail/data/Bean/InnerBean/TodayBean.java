/*
 * Today's entry in WeatherBean. It adds the date, the current temperature, and the integer day and
 * night classes that TemperatureFormatter turns into icons through WeatherIconMapper.
 */
package com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean;

public class TodayBean extends DayBean {
    private String date_y;
    private String cur_temp;
    private int day_class;
    private int night_class;

    public String getDate_y() {
        return date_y;
    }

    public String getCur_temp() {
        return cur_temp;
    }

    public int getDay_class() {
        return day_class;
    }

    public int getNight_class() {
        return night_class;
    }
}
