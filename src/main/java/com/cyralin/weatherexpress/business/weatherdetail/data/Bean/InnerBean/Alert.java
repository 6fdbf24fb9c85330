/*
 * Holds one weather alert's title, time and details as strings; WeatherDetailAdapter shows only
 * the title, as one row per alert in WeatherBean's list.
 */
package com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean;

import java.io.Serializable;

public class Alert implements Serializable {
    private String alert_title;
    private String alert_time;
    private String alert_info;

    public String getAlert_title() {
        return alert_title;
    }

    public String getAlert_time() {
        return alert_time;
    }

    public String getAlert_info() {
        return alert_info;
    }
}
