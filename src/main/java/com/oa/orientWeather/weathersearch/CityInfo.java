/*
 * Serializable holder of a city's display name and code, with public city and province fields, a
 * scenic name and a selection flag. The one code field backs getCode, getCityId and getCityCode,
 * and setCityName sets the name that getName returns.
 */
package com.oa.orientWeather.weathersearch;

import java.io.Serializable;

/** A city to show weather for: its name, station code, city and province; popular cities have a scenic spot. */
public class CityInfo implements Serializable {
    /**
     * city and province have no setters: only the four-argument constructor or direct field access
     * sets them, and getRealCity returns city.
     */
    public String city;
    public String province;
    private String name;
    private String code;
    private String scenicName;
    /**
     * false until setSelected is called.
     */
    private boolean selected;

    public CityInfo() {
    }

    public CityInfo(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public CityInfo(String name, String code, String city, String province) {
        this(name, code);
        this.city = city;
        this.province = province;
    }

    public String getName() {
        return name;
    }

    public void setCityName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCityId() {
        return code;
    }

    public String getCityCode() {
        return code;
    }

    public String getProvince() {
        return province;
    }

    public String getRealCity() {
        return city;
    }

    public String getScenicName() {
        return scenicName;
    }

    public void setScenicName(String scenicName) {
        this.scenicName = scenicName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
