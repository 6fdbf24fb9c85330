/*
 * Carries one entry of a lucky-day listing: calendar parts as strings, a Joda LocalDate, extra
 * text fields, and a flag marking the entry as a group title instead of a day. The fields are
 * declared in scattered blocks, and each one that has accessors uses a plain getter and setter
 * with no checks.
 */
package com.selritro.weather.calendar.data.bean;

import org.joda.time.LocalDate;

public class LuckyDayDataBean {

    /**
     * False by default, so an entry counts as a normal day unless setGroupTitle(true) is called.
     */
    private boolean isGroupTitle;
    private String lunarMouthDay;

    public boolean isGroupTitle() {
        return isGroupTitle;
    }

    public void setGroupTitle(boolean groupTitle) {
        isGroupTitle = groupTitle;
    }

    public String getLunarMouthDay() {
        return lunarMouthDay;
    }

    public void setLunarMouthDay(String lunarMouthDay) {
        this.lunarMouthDay = lunarMouthDay;
    }

    /**
     * day, week, mouth and year are held as text, not numbers, so nothing here validates them or
     * computes with them.
     */
    private String day;
    private String week;
    private String mouth;
    private String year;//年
    private String currMouthCount;
    private String isWeek;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMouth() {
        return mouth;
    }

    public void setMouth(String mouth) {
        this.mouth = mouth;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getCurrMouthCount() {
        return currMouthCount;
    }

    public void setCurrMouthCount(String currMouthCount) {
        this.currMouthCount = currMouthCount;
    }

    private String comeDays;
    private String zhi12StarShen;
    private String gz;
    /**
     * Joda LocalDate is immutable, so several beans sharing one instance cannot change each
     * other's date.
     */
    private LocalDate localDate;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getComeDays() {
        return comeDays;
    }

    public void setComeDays(String comeDays) {
        this.comeDays = comeDays;
    }

    public String getZhi12StarShen() {
        return zhi12StarShen;
    }

    public void setZhi12StarShen(String zhi12StarShen) {
        this.zhi12StarShen = zhi12StarShen;
    }

    public String getGz() {
        return gz;
    }

    public void setGz(String gz) {
        this.gz = gz;
    }

    public LocalDate getLocalDate() {
        return localDate;
    }

    public void setLocalDate(LocalDate localDate) {
        this.localDate = localDate;
    }
}
