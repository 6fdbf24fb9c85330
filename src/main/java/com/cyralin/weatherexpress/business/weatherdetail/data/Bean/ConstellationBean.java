/*
 * Holds a sign's name and its fortune summary, read only through getters; WeatherDetailAdapter
 * joins the two into one row.
 */
package com.cyralin.weatherexpress.business.weatherdetail.data.Bean;

import java.io.Serializable;

/**
 * A sign's fortune of the day.
 */
public class ConstellationBean implements Serializable {
    private String name;
    private String summary;

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }
}
