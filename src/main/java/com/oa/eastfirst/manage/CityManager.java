package com.oa.eastfirst.manage;

import android.os.Bundle;

import com.oa.orientWeather.weathersearch.CityInfo;

import java.util.ArrayList;
import java.util.List;

/** The saved cities in page order, and the arguments of each city's weather page. */
public class CityManager {
    private static final CityManager INSTANCE = new CityManager();
    public List<CityInfo> cities = new ArrayList<CityInfo>();
    public List<CityInfo> cityList = cities;
    private final List<Bundle> pages = new ArrayList<Bundle>();

    public static CityManager getInstance() {
        return INSTANCE;
    }

    /** A new city's page ("code", "index", "city" …) goes at the end. */
    public void addCity(Bundle data) {
        pages.add(data);
    }

    /** A city's page changed; null: the list changed, so the pages follow the cities again. */
    public void update(Bundle data) {
        if (data != null) {
            int index = data.getInt("index", pages.size());
            if (index < pages.size()) pages.set(index, data);
            else pages.add(data);
            return;
        }
        pages.clear();
        for (int i = 0; i < cities.size(); i++) {
            Bundle b = new Bundle();
            b.putString("code", cities.get(i).getCode());
            b.putString("city", cities.get(i).getName());
            b.putInt("index", i);
            b.putInt("size", cities.size());
            pages.add(b);
        }
    }

    public List<Bundle> getPages() {
        return pages;
    }
}
