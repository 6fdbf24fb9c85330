/*
 * Fetches a city's weather through Retrofit and caches each answer that has a body, as Gson JSON
 * under "weather" plus the city code. requestWeather runs asynchronously and reports once per call
 * to its listener, through either onResponse or onFailure, with the bean or null.
 * loadCachedWeather reads the cached copy back synchronously, and the presenters use both.
 */
package com.cyralin.weatherexpress.business.weatherdetail.data;

import android.content.Context;

import com.cyralin.weatherexpress.application.BaseApplication;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.WeatherBean;
import com.cyralin.weatherexpress.common.data.http.api.RetrofitClient;
import com.cyralin.weatherexpress.common.data.http.api.WeatherApi;
import com.google.gson.Gson;
import com.oa.eastfirst.util.PreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A city's weather from the server, the last answer kept per city code with its time under
 * "refresh" + code.
 */
public class WeatherRepository {
    public interface Listener {
        /** null when the request failed. */
        void onWeather(WeatherBean bean);
    }

    private final Gson gson = new Gson();

    /**
     * Returns null when nothing is stored for the code; otherwise it parses the JSON written by
     * requestWeather back into a bean.
     */
    public WeatherBean loadCachedWeather(Context context, String code) {
        String json = PreferenceUtils.getString(context, "weather" + code, null);
        return json == null ? null : gson.fromJson(json, WeatherBean.class);
    }

    public void requestWeather(final String code, final Listener listener) {
        RetrofitClient.createService(WeatherApi.class).getWeather(code).enqueue(new Callback<WeatherBean>() {
            @Override
            public void onResponse(Call<WeatherBean> call, Response<WeatherBean> response) {
                WeatherBean bean = response.body();
                // A null body, such as one from an error status, is passed on as null without
                // touching the cache, so the previous cached answer stays.
                if (bean != null) {
                    Context context = BaseApplication.getContext();
                    PreferenceUtils.putString(context, "weather" + code, gson.toJson(bean));
                    // Written after the JSON, so this time marks the stored answer it belongs
                    // with.
                    PreferenceUtils.putLong(context, "refresh" + code, System.currentTimeMillis());
                }
                listener.onWeather(bean);
            }

            @Override
            public void onFailure(Call<WeatherBean> call, Throwable t) {
                listener.onWeather(null);
            }
        });
    }
}
