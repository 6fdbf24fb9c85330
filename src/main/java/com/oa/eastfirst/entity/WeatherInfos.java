/*
 * Plain holders for parts of one weather answer: Today24 is one hour's entry, FutureWeather one
 * day's forecast with separate day and night values, and Alerts one warning. Every field is a
 * public String, so code can fill them directly or read them through the getters. Each inner type
 * is Serializable, so it can be put in a Bundle.
 */
package com.oa.eastfirst.entity;

import java.io.Serializable;

/** The parts of a city's weather answer the old screens show: hours, days and alerts. */
public class WeatherInfos {
    /**
     * One hour's entry; temp is text, so any arithmetic on it needs the caller to parse it first.
     */
    public static class Today24 implements Serializable {
        public String time;
        public String weather;
        public String temp;

        public String getTime() {
            return time;
        }

        public String getWeather() {
            return weather;
        }

        public String getTemp() {
            return temp;
        }
    }

    /**
     * Only the two wind fields have setters; the other fields are written through their public
     * fields.
     */
    public static class FutureWeather implements Serializable {
        public String date;
        public String week;
        public String weather_day;
        public String weather_night;
        public String temp_day;
        public String temp_night;
        public String wind_direction;
        public String wind_level;

        public String getDate() {
            return date;
        }

        public String getWeek() {
            return week;
        }

        public String getWeather_day() {
            return weather_day;
        }

        public String getWeather_night() {
            return weather_night;
        }

        public String getTemp_day() {
            return temp_day;
        }

        public String getTemp_night() {
            return temp_night;
        }

        public String getWind_direction() {
            return wind_direction;
        }

        public void setWind_direction(String wind_direction) {
            this.wind_direction = wind_direction;
        }

        public String getWind_level() {
            return wind_level;
        }

        public void setWind_level(String wind_level) {
            this.wind_level = wind_level;
        }
    }

    /**
     * Each of the four values can be read by getter, but is set only through its public field.
     */
    public static class Alerts implements Serializable {
        public String alert_info;
        public String alert_title;
        public String alert_type;
        public String alert_time;

        public String getAlert_info() {
            return alert_info;
        }

        public String getAlert_title() {
            return alert_title;
        }

        public String getAlert_type() {
            return alert_type;
        }

        public String getAlert_time() {
            return alert_time;
        }
    }
}
