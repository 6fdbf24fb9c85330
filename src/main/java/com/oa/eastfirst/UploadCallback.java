/*
 * Runnable that, for a signed-in user, posts the uid, the stored location code and the saved city
 * codes to the sync service; the reply is not read.
 */
package com.oa.eastfirst;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.oa.eastfirst.account.manager.LoginManager;
import com.oa.eastfirst.manage.CityManager;
import com.oa.eastfirst.util.DensityUtil;
import com.oa.eastfirst.util.PrefsUtils;
import com.oa.orientWeather.weathersearch.CityInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Sends the signed-in user's located and saved city codes to the server; nothing without a user. */
class UploadCallback implements Runnable {
    @Override
    public void run() {
        LoginManager manager = LoginManager.getInstance(DensityUtil.getContext());
        // Without a user nothing is built or sent.
        if (!manager.isLogin()) return;
        StringBuilder citys = new StringBuilder();
        // Joins the codes with commas and no trailing comma: cities A then B give "A,B"; no cities
        // give an empty string.
        for (CityInfo city : CityManager.getInstance().cityList) {
            citys.append(citys.length() > 0 ? "," : "").append(city.getCityCode());
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", manager.getUserInfo().getUid());
        // A missing location code is sent as an empty string.
        params.put("position", PrefsUtils.getString(DensityUtil.getContext(), "location_code", ""));
        params.put("citys", citys.toString());
        // A bare AjaxCallback is passed, so the reply changes nothing on this side.
        new AQuery(DensityUtil.getContext()).ajax("https://api.forecast.example/Citys/synchronization", params,
                JSONObject.class, new AjaxCallback<JSONObject>());
    }
}
