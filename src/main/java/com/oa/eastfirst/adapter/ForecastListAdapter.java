/*
 * Supplies the three strings per row that ThreeColumnAdapter lays out.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;

import com.oa.eastfirst.entity.CityWeatherDetailInfo;

import java.util.List;

/** Hourly forecast rows: time, temperature, and rain with wind. */
public class ForecastListAdapter extends ThreeColumnAdapter {
    public ForecastListAdapter(Context context, List<CityWeatherDetailInfo> list) {
        super(context, list);
    }

    @Override
    protected String[] columns(CityWeatherDetailInfo info) {
        // Rain and wind share one column joined by a space, e.g. "2mm" and "3级" give "2mm 3级".
        return new String[]{info.getDate(), info.getTemp(), info.getRainAmount() + " " + info.getWind_strength()};
    }
}
