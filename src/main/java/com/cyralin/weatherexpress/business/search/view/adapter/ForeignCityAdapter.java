package com.cyralin.weatherexpress.business.search.view.adapter;

import android.app.Activity;

import com.cyralin.weatherexpress.business.search.bean.DistrictBO;
import com.cyralin.weatherexpress.manager.CityManager;

import java.util.List;

/**
 * A country's cities under their initials; a tap adds the city, or previews it when searching.
 */
public class ForeignCityAdapter extends CountryAdapter {
    public ForeignCityAdapter(Activity activity, List<String> letters, List<List<DistrictBO>> groups,
                              boolean forSearch, boolean locating) {
        super(activity, letters, groups, forSearch, locating);
    }

    @Override
    protected void onPick(DistrictBO city) {
        CityManager.getInstance().pick(activity, city, forSearch, locating);
    }
}
