package com.cyralin.weatherexpress.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyralin.weatherexpress.activity.MainActivity;
import com.cyralin.weatherexpress.application.BaseApplication;
import com.cyralin.weatherexpress.business.search.view.activity.SearchActivity;
import com.cyralin.weatherexpress.data.CityManageDB;

import com.cyralin.weatherexpress.business.search.bean.DistrictBO;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.WeatherBean;
import com.cyralin.weatherexpress.business.weatherdetail.view.fragment.WeatherDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved cities in memory, in page order, with each city's weather page and weather.
 */
public class CityManager {
    private static final CityManager INSTANCE = new CityManager();
    public List<DistrictBO> cities = new ArrayList<>();
    public List<DistrictBO> cityList = cities;
    public List<DistrictBO> districts = cities;
    public List<DistrictBO> districtList = cities;
    public List<CityWeather> cityWeathers = new ArrayList<>();
    public List<CityWeather> cityWeatherList = cityWeathers;
    public List<CityWeather> cityModels = cityWeathers;
    public List<WeatherDetailFragment> weatherFragments = new ArrayList<>();
    public String currentWeather;

    public static CityManager getInstance() {
        return INSTANCE;
    }

    /** Adds the weather page of the bundle's city ("DistrictBO", "index") at the end. */
    public void addCity(Bundle bundle) {
        weatherFragments.add(newPage(bundle));
    }

    /** The located city's page goes first. */
    public void updateCity(Bundle bundle) {
        weatherFragments.add(0, newPage(bundle));
    }

    /**
     * A place picked in the city pickers: previewed when searching, else saved with its page
     * (unless saved already) and the pickers closed.
     */
    public void pick(Activity activity, DistrictBO district, boolean forSearch, boolean locating) {
        if (forSearch) {
            activity.startActivity(new Intent(activity, SearchActivity.class).putExtra("forwhat", true)
                    .putExtra("DistrictBo", district));
            return;
        }
        CityManageDB db = CityManageDB.getInstance();
        if (!db.contains(district)) {
            db.insert(district);
            cities.add(district);
            Bundle bundle = new Bundle();
            bundle.putInt("size", cities.size());
            bundle.putInt("index", cities.size() - 1);
            bundle.putSerializable("DistrictBO", district);
            addCity(bundle);
        }
        if (locating) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        } else {
            activity.sendBroadcast(new Intent("android.update.locate.name"));
        }
        BaseApplication.getInstance().finishActivity();
    }

    private WeatherDetailFragment newPage(Bundle bundle) {
        WeatherDetailFragment fragment = new WeatherDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /** A city's last weather and its page screenshot. */
    public static class CityWeather {
        private WeatherBean weatherBean;
        private String imagePath;

        public WeatherBean getWeatherBean() {
            return weatherBean;
        }

        public String getImagePath() {
            return imagePath;
        }
    }
}
