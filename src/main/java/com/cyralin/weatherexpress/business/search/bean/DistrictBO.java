/*
 * A serializable place value. Name and code are set at construction and never change, city and
 * province may be null, and index, icon type and temperature are set later. The two-argument
 * constructor leaves city and province null, and index stays 0 until setIndex is called. Because
 * instances are serialized, changing fields changes the stored form.
 */
package com.cyralin.weatherexpress.business.search.bean;

import java.io.Serializable;

/**
 * A place the user can pick: its name, weather code, city and province; index 1 marks the located city.
 */
public class DistrictBO implements Serializable {
    private String area_name;
    private String code;
    private String city;
    private String province;
    private int index;
    private int iconType;
    private String temp;

    public DistrictBO(String area_name, String code) {
        this(area_name, code, null, null);
    }

    public DistrictBO(String area_name, String code, String city, String province) {
        this.area_name = area_name;
        this.code = code;
        this.city = city;
        this.province = province;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getCode() {
        return code;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }
}
