/*
 * Holds one day of the fifteen-day air forecast as strings: date, weekday, quality label and
 * index. There are no setters, so the values arrive when a WeatherBean is parsed, as Gson does in
 * WeatherRepository.
 */
package com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean;

import java.io.Serializable;

public class Air15dayBean implements Serializable {
    private String date;
    private String week;
    private String quality;
    private String quality_Index;

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public String getQuality() {
        return quality;
    }

    public String getQuality_Index() {
        return quality_Index;
    }
}
