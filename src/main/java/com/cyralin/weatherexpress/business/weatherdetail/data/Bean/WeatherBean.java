/*
 * Root of one city's weather answer: today, tomorrow, hourly lists for both days, the coming days,
 * fifteen-day air, current air and alerts. WeatherRepository stores and restores it as Gson JSON
 * in preferences, and WeatherDetailAdapter reads it to build its rows. Any nested field is null
 * when its key is absent, so readers check before use.
 */
package com.cyralin.weatherexpress.business.weatherdetail.data.Bean;

import java.io.Serializable;
import java.util.List;

import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean.*;

/**
 * A city's weather as the weather API answers it.
 */
public class WeatherBean implements Serializable {
    private String name;
    private TodayBean today;
    private TomorrowBean tomorrow;
    private List<Today24Bean> today_24;
    private List<TomorrowHourBean> tomorrow_hour;
    private List<FutureBean> future;
    private List<Air15dayBean> air_15day;
    private AirQualityBean air_quality;
    private List<Alert> alerts;
    /**
     * The only field with a setter. Being a plain boolean, it is written into the JSON with
     * everything else when the bean is cached.
     */
    private boolean needDealData;

    public String getName() {
        return name;
    }

    public TodayBean getToday() {
        return today;
    }

    public TomorrowBean getTomorrow() {
        return tomorrow;
    }

    public List<Today24Bean> getToday_24() {
        return today_24;
    }

    public List<TomorrowHourBean> getTomorrow_hour() {
        return tomorrow_hour;
    }

    public List<FutureBean> getFuture() {
        return future;
    }

    public List<Air15dayBean> getAir_15day() {
        return air_15day;
    }

    public AirQualityBean getAir_quality() {
        return air_quality;
    }

    public List<Alert> getAlerts() {
        return alerts;
    }

    public boolean isNeedDealData() {
        return needDealData;
    }

    public void setNeedDealData(boolean needDealData) {
        this.needDealData = needDealData;
    }
}
