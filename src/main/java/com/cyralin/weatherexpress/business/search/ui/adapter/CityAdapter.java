package com.cyralin.weatherexpress.business.search.ui.adapter;

import android.content.Context;

import com.cyralin.weatherexpress.business.search.bean.DistrictBO;

import java.util.List;

/**
 * A grid of place names over the caller's list, which the caller fills and then notifies.
 */
public class CityAdapter extends SearchResultAdapter {
    public CityAdapter(Context context, List<DistrictBO> districts) {
        items = districts;
    }

    @Override
    protected String label(DistrictBO district) {
        return district.getArea_name();
    }
}
