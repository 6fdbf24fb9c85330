// Stand-in for the keep-alive SDK's notification weather (closed, not served): read from the
// weather JSON (a missing key keeps the fallback's value); it travels as that JSON.
package com.xyz.sdk.e.keeplive.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherData implements Parcelable {
    public String json;
    public String temperature, weatherState, qualityAqi, windDirection, quality, qualityLevel, publishTime, cityName;
    public String weatherIconName, qualityIconName, qualityColor, smallIconName;
    public int dataState;

    public WeatherData(JSONObject o, WeatherData fallback) {
        WeatherData f = fallback;
        json = o.toString();
        temperature = o.optString("temperature", f == null ? null : f.temperature);
        weatherState = o.optString("weatherState", f == null ? null : f.weatherState);
        qualityAqi = o.optString("qualityAqi", f == null ? null : f.qualityAqi);
        windDirection = o.optString("windDirection", f == null ? null : f.windDirection);
        quality = o.optString("quality", f == null ? null : f.quality);
        qualityLevel = o.optString("qualityLevel", f == null ? null : f.qualityLevel);
        publishTime = o.optString("publishTime", f == null ? null : f.publishTime);
        cityName = o.optString("cityName", f == null ? null : f.cityName);
        weatherIconName = o.optString("weatherIconName", f == null ? null : f.weatherIconName);
        qualityIconName = o.optString("qualityIconName", f == null ? null : f.qualityIconName);
        qualityColor = o.optString("qualityColor", f == null ? null : f.qualityColor);
        smallIconName = o.optString("smallIconName", f == null ? null : f.smallIconName);
        dataState = o.optInt("dataState", f == null ? 0 : f.dataState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WeatherData> CREATOR = new Creator<WeatherData>() {
        @Override
        public WeatherData createFromParcel(Parcel in) {
            try {
                return new WeatherData(new JSONObject(in.readString()), null);
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        public WeatherData[] newArray(int size) {
            return new WeatherData[size];
        }
    };
}
