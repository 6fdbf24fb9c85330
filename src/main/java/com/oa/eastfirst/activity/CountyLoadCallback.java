package com.oa.eastfirst.activity;

import com.oa.eastfirst.util.PrefsUtils;
import com.oa.eastfirst.util.WeatherIconUtil;
import com.oa.orientWeather.weathersearch.CityInfo;

/** The chosen city found in the city database becomes the current city. */
class CountyLoadCallback implements WeatherIconUtil.Callback {
    private final SelectCounty activity;

    CountyLoadCallback(SelectCounty activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(CityInfo city) {
        if (city != null) {
            PrefsUtils.putString(activity.getApplicationContext(), "current_city_code", city.getCode());
        }
    }
}
