package com.cyralin.weatherexpress.activity;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.cyralin.weatherexpress.common.ad.loader.impl.AdLoader;
import com.cyralin.weatherexpress.entity.WeatherAdBean;

/**
 * The old app's main screen: its pager of pages and the page ad.
 */
public class MainActivity extends FragmentActivity {
    public ViewPager mViewPager;
    /** The bottom tab bar, hidden while a page shows full screen. */
    public View tabBar;
    private WeatherAdBean weatherAdBean;

    public void showTab() {
        if (tabBar != null) tabBar.setVisibility(View.VISIBLE);
    }

    public void hideTab() {
        if (tabBar != null) tabBar.setVisibility(View.GONE);
    }

    /** The last ad loaded for the weather pages. */
    public WeatherAdBean getWeatherAdBean() {
        return weatherAdBean;
    }

    /** Loads the page ad; the weather pages get it by the ad broadcast. */
    public void loadShowAd() {
        new AdLoader(new AdLoader.Broadcaster(this) {
            @Override
            protected void deliver(WeatherAdBean bean) {
                weatherAdBean = bean;
                super.deliver(bean);
            }
        }).requestAd();
    }

    /** Shows the cities' new weather in the pager. */
    public void updateDrawerData() {
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            mViewPager.getAdapter().notifyDataSetChanged();
        }
    }
}
