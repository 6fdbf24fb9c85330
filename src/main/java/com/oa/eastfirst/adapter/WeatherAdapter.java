/*
 * Rank-table rows of place, date and temperature, with wind strength in the last column when the
 * adapter is built for a WindDetailFragment.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.oa.eastfirst.entity.CityWeatherDetailInfo;
import com.oa.eastfirst.fragemnt.WindDetailFragment;

import java.util.List;

/** Ranking rows: place, time and temperature (wind strength in the wind ranking). */
public class WeatherAdapter extends ThreeColumnAdapter {
    private final boolean wind;

    public WeatherAdapter(Context context, List<CityWeatherDetailInfo> list) {
        this(context, list, null);
    }

    public WeatherAdapter(Context context, List<CityWeatherDetailInfo> list, Fragment fragment) {
        super(context, list);
        // Decided once at construction; a null fragment or any other fragment gives the
        // temperature column.
        wind = fragment instanceof WindDetailFragment;
    }

    @Override
    protected String[] columns(CityWeatherDetailInfo info) {
        // A reading with no city name shows its rainAmount text in the first column instead.
        return new String[]{info.getCityName() != null ? info.getCityName() : info.getRainAmount(), info.getDate(),
                wind ? info.getWind_strength() : info.getTemp()};
    }
}
