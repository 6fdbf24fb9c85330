/*
 * One hourly slot of today's forecast: an icon code, a temperature and weather text, all strings.
 * TomorrowHourBean reuses this same shape for tomorrow's hours.
 */
package com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean;

import java.io.Serializable;

public class Today24Bean implements Serializable {
    private String icon;
    private String temp;
    private String weather;

    public String getIcon() {
        return icon;
    }

    public String getTemp() {
        return temp;
    }

    public String getWeather() {
        return weather;
    }
}
