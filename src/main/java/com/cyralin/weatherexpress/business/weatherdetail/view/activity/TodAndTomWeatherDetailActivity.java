package com.cyralin.weatherexpress.business.weatherdetail.view.activity;

import androidx.fragment.app.FragmentActivity;

import com.cyralin.weatherexpress.common.ad.loader.impl.AdLoader;
import com.cyralin.weatherexpress.utils.WeatherIconUtils;

/**
 * Today's and tomorrow's detail pages: the sky of the page shown and the pages' ad.
 */
public class TodAndTomWeatherDetailActivity extends FragmentActivity {
    public void setBackGround(String weather) {
        getWindow().setBackgroundDrawableResource(WeatherIconUtils.getBackgroundResId(weather));
    }

    /** The pages get the ad by the ad broadcast. */
    public void loadAd() {
        new AdLoader(new AdLoader.Broadcaster(this)).requestAd();
    }
}
