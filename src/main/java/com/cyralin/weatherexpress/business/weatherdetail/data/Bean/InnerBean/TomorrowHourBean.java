package com.cyralin.weatherexpress.business.weatherdetail.data.Bean.InnerBean;

/**
 * An hour of tomorrow: its icon code, temperature and weather.
 */
public class TomorrowHourBean extends Today24Bean {
}
