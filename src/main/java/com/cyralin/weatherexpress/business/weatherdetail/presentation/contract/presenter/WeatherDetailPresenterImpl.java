/*
 * Extends the weather presenter with the day's fortune request and with choosing the page's sky
 * from a weather key: weather text, ending in "night" at night. getBackgroundRes and
 * getMaskColorRes return resource ids, and showWeatherEffect builds a WeatherAnimator on the
 * container and picks one animation. updateDistrict writes a city's fresh data into CityManageDB's
 * saved list.
 */
package com.cyralin.weatherexpress.business.weatherdetail.presentation.contract.presenter;

import android.app.Activity;
import android.widget.FrameLayout;

import com.cyralin.weatherexpress.R;
import com.cyralin.weatherexpress.business.search.bean.DistrictBO;
import com.cyralin.weatherexpress.business.weatherdetail.data.Bean.ConstellationBean;
import com.cyralin.weatherexpress.business.weatherdetail.data.WeatherRepository;
import com.cyralin.weatherexpress.business.weatherdetail.presentation.contract.WeatherDetailContract;
import com.cyralin.weatherexpress.common.data.http.api.RetrofitClient;
import com.cyralin.weatherexpress.common.data.http.api.WeatherApi;
import com.cyralin.weatherexpress.data.CityManageDB;
import com.cyralin.weatherexpress.effect.WeatherAnimator;
import com.cyralin.weatherexpress.utils.WeatherIconUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main weather page's presenter: weather, the day's fortune, and the sky (background, mask and
 * animation) for a weather key such as "小雨day".
 */
public class WeatherDetailPresenterImpl extends WeatherDetailPresenter {
    public WeatherDetailPresenterImpl(WeatherDetailContract.WeatherDetailView view) {
        super(view);
    }

    public WeatherRepository getWeatherRepository() {
        return repository;
    }

    public void requestConstellation(String name) {
        RetrofitClient.createService(WeatherApi.class).getConstellation(name).enqueue(new Callback<ConstellationBean>() {
            @Override
            public void onResponse(Call<ConstellationBean> call, Response<ConstellationBean> response) {
                // A response without a body, such as one with an error status, is reported as a
                // failure carrying the code, for example "HTTP 500".
                if (response.body() != null) {
                    view.getConstellationSuccess(response.body());
                } else {
                    view.getConstellationFailed(new IllegalStateException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<ConstellationBean> call, Throwable t) {
                view.getConstellationFailed(t);
            }
        });
    }

    public int getBackgroundRes(String weatherKey) {
        // Clear nights get the single night background. Night keys containing rain (雨) or snow (雪)
        // go to WeatherIconUtils like day keys: "晴night" gives w_bg_night, but "小雨night" goes to
        // the lookup.
        if (weatherKey.endsWith("night") && !weatherKey.contains("雨") && !weatherKey.contains("雪")) {
            return R.drawable.w_bg_night;
        }
        return WeatherIconUtils.getBackgroundResId(weatherKey);
    }

    public int getMaskColorRes(String weatherKey) {
        // Only the "night" suffix decides the mask, so rainy and snowy nights still get the night
        // mask.
        return weatherKey.endsWith("night") ? R.color.weather_mask_night : R.color.weather_mask_day;
    }

    public void showWeatherEffect(String weatherKey, FrameLayout container, Activity activity) {
        // A new animator is created on every call.
        WeatherAnimator animator = new WeatherAnimator(activity).into(container);
        boolean day = !weatherKey.endsWith("night");
        // The checks run in this order, so thunderstorm rain (雷阵雨) shows thunder and sleet (雨夹雪)
        // shows snow rather than rain.
        if (weatherKey.contains("雷")) {
            animator.showThunder();
        } else if (weatherKey.contains("雪")) {
            animator.showSnow(1);
        } else if (weatherKey.contains("雨")) {
            animator.showRain(1);
        } else if (weatherKey.contains("雾") || weatherKey.contains("霾")) {
            animator.showFog(R.drawable.icon_fog);
        } else if (weatherKey.contains("阴")) {
            animator.showCloudCover(R.drawable.icon_overcast);
        } else if (weatherKey.contains("多云")) {
            if (day) {
                animator.showCloudyDay(R.drawable.icon_cloud);
            } else {
                animator.showCloudyNight();
            }
        } else if (day) {
            animator.showSunnyDay();
        } else {
            animator.showSunnyNight();
        }
    }

    /** Saves the city's new temperature and icon with the saved cities. */
    public void updateDistrict(DistrictBO district) {
        CityManageDB db = CityManageDB.getInstance();
        List<DistrictBO> cities = db.getCities();
        // Replaces every saved entry whose code equals the new district's and leaves the order and
        // other cities as they are. With no match, the list is saved unchanged.
        for (int i = 0; i < cities.size(); i++) {
            if (district.getCode().equals(cities.get(i).getCode())) {
                cities.set(i, district);
            }
        }
        db.saveCities(cities);
    }
}
