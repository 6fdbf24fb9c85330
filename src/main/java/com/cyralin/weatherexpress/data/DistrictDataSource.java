/*
 * Reads place lists from the CITY table through the app database's readable handle and turns each
 * row into a DistrictBO. The listing methods run synchronously on the caller's thread. Search runs
 * its query on a new thread and calls the observers from that thread, so an observer that touches
 * views must switch to the UI thread itself.
 */
package com.cyralin.weatherexpress.data;

import android.database.Cursor;

import com.cyralin.weatherexpress.business.search.bean.DistrictBO;
import com.privovan.shunxin.weather.db.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

/**
 * Provinces, cities, districts, continents and countries from the app's city database; a search
 * answers its observers with a map holding the found places under RESULT_KEY.
 */
public class DistrictDataSource extends Observable {
    public static final String RESULT_KEY = "districts";
    private static final String CHINA = "中国";

    /** "0": the provinces of China; "1": the continents with other countries. */
    public List<DistrictBO> loadDistricts(String type) {
        // Any type other than "0" takes the continent query. Both queries select a constant empty
        // second column, so query builds two-field entries.
        return "0".equals(type)
                ? query("SELECT DISTINCT PROV_CN, '' FROM CITY WHERE NATION_CN = ?", CHINA)
                : query("SELECT DISTINCT CONTINENT_CN, '' FROM CITY WHERE NATION_CN <> ?", CHINA);
    }

    public List<DistrictBO> getCitiesOfProvince(String province) {
        return query("SELECT DISTINCT DISTRICT_CN, '', DISTRICT_CN, PROV_CN FROM CITY WHERE PROV_CN = ?", province);
    }

    public List<DistrictBO> getDistrictsOfCity(String city) {
        return query("SELECT NAME_CN, CODE, DISTRICT_CN, PROV_CN FROM CITY WHERE DISTRICT_CN = ?", city);
    }

    public List<DistrictBO> getCountriesOfContinent(String continent) {
        return query("SELECT DISTINCT NATION_CN, '' FROM CITY WHERE CONTINENT_CN = ?", continent);
    }

    public List<DistrictBO> getCitiesOfCountry(String country, String continent) {
        return query("SELECT NAME_CN, CODE, DISTRICT_CN, PROV_CN FROM CITY WHERE NATION_CN = ? AND CONTINENT_CN = ?",
                country, continent);
    }

    /** Looks the key up by name or pinyin off the main thread and tells the observers. */
    public void search(final String key) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The trailing % makes this a prefix match. For example, key "bei" finds every row
                // whose English name begins with "bei".
                String like = key + "%";
                HashMap<String, Object> result = new HashMap<>();
                result.put(RESULT_KEY, query("SELECT NAME_CN, CODE, DISTRICT_CN, PROV_CN FROM CITY"
                        + " WHERE NAME_CN LIKE ? OR NAME_EN LIKE ? OR DISTRICT_CN LIKE ?", like, like, like));
                // Observable drops the notification unless setChanged is called before
                // notifyObservers.
                setChanged();
                notifyObservers(result);
            }
        }).start();
    }

    private static List<DistrictBO> query(String sql, Object... args) {
        List<DistrictBO> list = new ArrayList<>();
        try (Cursor cursor = AppDatabase.Companion.getDatabase().getOpenHelper().getReadableDatabase().query(sql, args)) {
            while (cursor.moveToNext()) {
                // The column count picks the constructor: four-column queries pass all four
                // values, and two-column queries pass only the first two.
                list.add(cursor.getColumnCount() > 2
                        ? new DistrictBO(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3))
                        : new DistrictBO(cursor.getString(0), cursor.getString(1)));
            }
        }
        return list;
    }
}
