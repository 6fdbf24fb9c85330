/*
 * Reuses WeatherDetailAdapter's rows for a place known by name and code, with the ad row moved to
 * index 6. Each name or code change builds a new DistrictBO from both current values and rebuilds
 * the rows. setRoundAdBean swaps in a round ad only while the current ad is not shown.
 */
package com.cyralin.weatherexpress.business.weatherdetail.presentation.adapter;

import android.app.Activity;
import android.widget.ListView;

import com.cyralin.weatherexpress.business.search.bean.DistrictBO;
import com.cyralin.weatherexpress.entity.WeatherAdBean;

/**
 * A tourist spot's weather rows, with its ad slot at position 6 and a round ad.
 */
public class WeatherListAdapter extends WeatherDetailAdapter {
    private String cityName;
    private String cityCode;
    private boolean refreshing;

    public WeatherListAdapter(Activity activity) {
        // Starts with no weather, so until setWeatherBean runs only the fortune, refresh and ad
        // rows can appear.
        super(null, activity, 1);
        adPosition = 6;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
        // Uses whatever cityCode holds now, which is null until setCityCode has run.
        setDistrict(new DistrictBO(cityName, cityCode));
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
        setDistrict(new DistrictBO(cityName, cityCode));
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setAdBean(WeatherAdBean adBean) {
        this.adBean = adBean;
        buildRows();
    }

    public void setRoundAdBean(WeatherAdBean roundAdBean) {
        if (!adBean.isShowAd()) {
            setAdBean(roundAdBean);
        }
    }

    public void refreshItem(int position, ListView listView) {
        showAdAt(position, listView);
    }
}
