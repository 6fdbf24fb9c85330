/*
 * Keeps the ordered list of saved cities as a single Gson JSON string under one preference key.
 * Every read deserializes the whole list and every change writes the whole list back, so a list
 * returned to a caller is its own copy and changes nothing until it is passed to saveCities.
 * Insert, contains and getCityByCode match cities by code, while replace and hasIndex match them
 * by index.
 */
package com.cyralin.weatherexpress.data;

import com.cyralin.weatherexpress.application.BaseApplication;
import com.cyralin.weatherexpress.business.search.bean.DistrictBO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oa.eastfirst.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved cities, in order, kept as JSON in the settings; a city is known by its code.
 */
public class CityManageDB {
    private static final CityManageDB INSTANCE = new CityManageDB();
    private static final String KEY = "saved.cities";
    private final Gson gson = new Gson();

    public static CityManageDB getInstance() {
        return INSTANCE;
    }

    /**
     * A missing key, or JSON that parses to null, gives an empty mutable list, so callers can add
     * to the result at once.
     */
    public synchronized List<DistrictBO> getCities() {
        String json = PreferenceUtils.getString(BaseApplication.getContext(), KEY, null);
        List<DistrictBO> cities = json == null ? null
                : gson.<List<DistrictBO>>fromJson(json, new TypeToken<List<DistrictBO>>() { }.getType());
        return cities == null ? new ArrayList<DistrictBO>() : cities;
    }

    public synchronized void saveCities(List<DistrictBO> cities) {
        PreferenceUtils.putString(BaseApplication.getContext(), KEY, gson.toJson(cities));
    }

    public synchronized void insert(DistrictBO district) {
        List<DistrictBO> cities = getCities();
        // A city whose code is already saved is ignored, so the stored list never gains a
        // duplicate code.
        if (indexOf(cities, district.getCode()) < 0) {
            cities.add(district);
            saveCities(cities);
        }
    }

    /** Puts the city in the place of the saved city of the same index (the located one). */
    public synchronized void replace(DistrictBO district) {
        List<DistrictBO> cities = getCities();
        for (int i = 0; i < cities.size(); i++) {
            // Every saved city with a matching index is replaced, not only the first one; with no
            // match, the unchanged list is written back.
            if (cities.get(i).getIndex() == district.getIndex()) {
                cities.set(i, district);
            }
        }
        saveCities(cities);
    }

    public void clear() {
        saveCities(new ArrayList<DistrictBO>());
    }

    public boolean contains(DistrictBO district) {
        return indexOf(getCities(), district.getCode()) >= 0;
    }

    public boolean hasIndex(int index) {
        for (DistrictBO city : getCities()) {
            if (city.getIndex() == index) return true;
        }
        return false;
    }

    public DistrictBO getCityByCode(String code) {
        List<DistrictBO> cities = getCities();
        int i = indexOf(cities, code);
        return i < 0 ? null : cities.get(i);
    }

    private static int indexOf(List<DistrictBO> cities, String code) {
        for (int i = 0; i < cities.size(); i++) {
            // Saved cities with a null code never match, so a null search code always gives -1.
            if (cities.get(i).getCode() != null && cities.get(i).getCode().equals(code)) return i;
        }
        return -1;
    }
}
