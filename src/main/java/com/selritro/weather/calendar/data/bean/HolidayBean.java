/*
 * Holds a year number with two lists of day strings, rest days and work days, behind plain getters
 * and setters. The lists are stored and returned as given and are null until set.
 */
package com.selritro.weather.calendar.data.bean;

import java.util.List;

public class HolidayBean {

    private int year;
    private List<String> rest_days;
    private List<String> work_days;

    public void setYear(int year) {
        this.year = year;
    }

    public int getYear() {
        return year;
    }

    public void setRest_days(List<String> rest_days) {
        this.rest_days = rest_days;
    }

    public List<String> getRest_days() {
        return rest_days;
    }

    public void setWork_days(List<String> work_days) {
        this.work_days = work_days;
    }

    public List<String> getWork_days() {
        return work_days;
    }
}
