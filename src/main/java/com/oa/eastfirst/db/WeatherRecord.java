/*
 * Keeps the saved cities as one JSON list under one settings key; each read parses the whole list
 * and each write replaces it.
 */
package com.oa.eastfirst.db;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oa.eastfirst.util.PrefsUtils;
import com.oa.orientWeather.weathersearch.CityInfo;

import java.util.ArrayList;
import java.util.List;

/** The saved cities, in order, kept in the settings. */
public class WeatherRecord {
    private static final String KEY = "saved_cities";
    private final Context context;

    public WeatherRecord(Context context) {
        this.context = context;
    }

    public List<CityInfo> queryCities() {
        String json = PrefsUtils.getString(context, KEY, null);
        // Missing JSON, or JSON that parses to null, yields a new empty list, so callers can add
        // to the result.
        List<CityInfo> list = json == null ? null : new Gson().<List<CityInfo>>fromJson(json, new TypeToken<List<CityInfo>>() {
        }.getType());
        return list == null ? new ArrayList<CityInfo>() : list;
    }

    public List<CityInfo> getCityList() {
        return queryCities();
    }

    public boolean isCityExist(CityInfo city) {
        for (CityInfo saved : queryCities()) {
            // Cities match by code; a saved city with no code never matches, and a city with a
            // null code matches none.
            if (saved.getCode() != null && saved.getCode().equals(city.getCode())) return true;
        }
        return false;
    }

    public void saveCity(CityInfo city) {
        List<CityInfo> list = queryCities();
        // Appends without any check, so the same city is stored twice unless the caller checks
        // isCityExist first.
        list.add(city);
        saveCities(list);
    }

    public void saveCities(List<CityInfo> cities) {
        PrefsUtils.putString(context, KEY, new Gson().toJson(cities));
    }

    public void deleteAll() {
        PrefsUtils.putString(context, KEY, null);
    }
}
