/*
 * Hands the JSON object from an AQuery request to the activity's parseForecast once it arrives.
 */
package com.oa.eastfirst.activity;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

/** Shows the loaded hourly forecasts. */
class ForecastCallback extends AjaxCallback<JSONObject> {
    private final ZhushiyubaoActivity activity;

    ForecastCallback(ZhushiyubaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(String url, JSONObject json, AjaxStatus status) {
        // A null result, as on a failed request, is dropped with no call and no message.
        if (json != null) {
            activity.parseForecast(json);
        }
    }
}
