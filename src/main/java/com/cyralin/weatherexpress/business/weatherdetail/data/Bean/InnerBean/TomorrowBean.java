/*
 * Tomorrow's entry in WeatherBean and the base of FutureBean. It adds integer day and night icon
 * classes, spelled day_Class and night_Class rather than TodayBean's lowercase names, so Gson
 * reads them from differently cased keys.
 */
package com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean;

public class TomorrowBean extends DayBean {
    private int day_Class;
    private int night_Class;
    private String quality_Index;

    public int getDay_Class() {
        return day_Class;
    }

    public int getNight_Class() {
        return night_Class;
    }

    public String getQuality_Index() {
        return quality_Index;
    }
}
