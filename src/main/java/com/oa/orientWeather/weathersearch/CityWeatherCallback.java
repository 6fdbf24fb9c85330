package com.oa.orientWeather.weathersearch;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

/** A city whose weather loads is added; one the server does not know is not. */
class CityWeatherCallback extends AjaxCallback<JSONObject> {
    private final SearchWeatherActivity activity;
    private final CityInfo city;

    CityWeatherCallback(SearchWeatherActivity activity, CityInfo city) {
        this.activity = activity;
        this.city = city;
    }

    @Override
    public void callback(String url, JSONObject json, AjaxStatus status) {
        activity.addCity(json != null ? city : null);
    }
}
