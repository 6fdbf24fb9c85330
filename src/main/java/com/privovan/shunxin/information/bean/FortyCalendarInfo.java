/*
 * A Serializable holder with a getter and setter for each field and no logic, so every rule about
 * a cell is kept by the code that fills it. The string fields start as empty strings and ybds
 * starts as null, so a cell never given a forecast returns null from getYbds. When ybds is set,
 * FortyWeatherBean.YbdsBean must also be Serializable for Java serialization of the cell to
 * succeed.
 */
package com.privovan.shunxin.information.bean;

import com.privovan.shunxin.weather.net.bean.FortyWeatherBean;

import java.io.Serializable;

/**
 * 40 天日历的一格。占位格 weatherType 为 -1、日期文字为空；有日期的格带当天的预报 ybds。
 */
public class FortyCalendarInfo implements Serializable {
    /** 公历日 */
    private String yinli = "";
    /** 农历 */
    private String nongli = "";
    /**
     * Defaults to 0, not -1, so a placeholder cell has to set it explicitly.
     */
    private int weatherType;
    private boolean today;
    /**
     * Set only by callers; nothing here limits how many cells are marked selected or today.
     */
    private boolean select;
    /** yyyy-MM-dd */
    private String dataTime = "";
    /**
     * Stored separately from dataTime and not kept in step with it by this class.
     */
    private int year;
    private int month;
    private int dayOfMonth;
    private FortyWeatherBean.YbdsBean ybds;

    public String getYinli() {
        return yinli;
    }

    public void setYinli(String yinli) {
        this.yinli = yinli;
    }

    public String getNongli() {
        return nongli;
    }

    public void setNongli(String nongli) {
        this.nongli = nongli;
    }

    public int getWeatherType() {
        return weatherType;
    }

    public void setWeatherType(int weatherType) {
        this.weatherType = weatherType;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getDataTime() {
        return dataTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public FortyWeatherBean.YbdsBean getYbds() {
        return ybds;
    }

    public void setYbds(FortyWeatherBean.YbdsBean ybds) {
        this.ybds = ybds;
    }
}
