/*
 * Describes one coming day in WeatherBean's future list. It inherits the day and night weather,
 * temperatures, wind and integer icon classes from TomorrowBean, and adds a date, a weekday, a
 * single temp string and its own air pair.
 */
package com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean;

import java.io.Serializable;

public class FutureBean extends TomorrowBean {
    private String date;
    private String week;
    private String temp;
    private AirBean air;

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public String getTemp() {
        return temp;
    }

    public AirBean getAir() {
        return air;
    }

    /**
     * This day's air quality, kept as a label and an index string, as a type separate from
     * AirQualityBean.
     */
    public static class AirBean implements Serializable {
        private String quality;
        private String quality_Index;

        public String getQuality() {
            return quality;
        }

        public String getQuality_Index() {
            return quality_Index;
        }
    }
}
