package com.oa.eastfirst.logic;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

/** Shows the weather notification from the answer; a failed request leaves it as it was. */
class WeatherCallback extends AjaxCallback<JSONObject> {
    private final WidgetService service;

    WeatherCallback(WidgetService service) {
        this.service = service;
    }

    @Override
    public void callback(String url, JSONObject json, AjaxStatus status) {
        if (json != null) {
            service.weatherInfo.parse(json);
            service.showNotification();
        }
    }
}
