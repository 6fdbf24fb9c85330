/*
 * Splits grid taps by position. Position 0 opens a popup styled CustomProgressDialog and starts
 * location through SettingsHelper, giving the popup to a LocateCityListener so the result callback
 * can close it. Any other position passes the adapter's item straight to addCity.
 */
package com.oa.orientWeather.weathersearch;

import android.view.View;
import android.widget.AdapterView;

import com.cyralin.weatherexpress.R;
import com.oa.eastfirst.adapter.CityGridAdapter;
import com.oa.eastfirst.helper.SettingsHelper;
import com.oa.eastfirst.ui.widget.ForecastPopupHelper;

/** A popular city is added; the first cell, 定位, locates and adds the place found. */
class HotCityItemClickListener implements AdapterView.OnItemClickListener {
    private final SearchWeatherActivity activity;
    private final CityGridAdapter adapter;

    HotCityItemClickListener(SearchWeatherActivity activity, CityGridAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            ForecastPopupHelper dialog = new ForecastPopupHelper(activity, R.style.CustomProgressDialog);
            dialog.showDialog();
            new SettingsHelper(activity, false).startLocation(new LocateCityListener(activity, dialog));
        } else {
            // Items after position 0 must be CityInfo objects, or this cast throws
            // ClassCastException.
            activity.addCity((CityInfo) adapter.getItem(position));
        }
    }
}
