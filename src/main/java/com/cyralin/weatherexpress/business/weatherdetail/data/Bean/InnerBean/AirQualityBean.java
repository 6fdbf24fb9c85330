/*
 * Holds the current air quality status and index, both as strings; WeatherDetailAdapter joins them
 * into its single air row.
 */
package com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean;

import java.io.Serializable;

public class AirQualityBean implements Serializable {
    private String status;
    private String index;

    public String getStatus() {
        return status;
    }

    public String getIndex() {
        return index;
    }
}
