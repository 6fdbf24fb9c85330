/*
 * Labels each place by its name alone. The province is added in brackets only when showProvince is
 * set and the name equals the province; a null province never matches.
 */
package com.cyralin.weatherexpress.business.search.view.adapter;

import android.content.Context;

import com.cyralin.weatherexpress.business.search.bean.DistrictBO;
import com.cyralin.weatherexpress.business.search.ui.adapter.CityAdapter;

import java.util.List;

/**
 * A province's cities; with showProvince a city named like its province reads "北京 (北京)".
 */
public class CityGridAdapter extends CityAdapter {
    private final boolean showProvince;

    public CityGridAdapter(Context context, List<DistrictBO> districts, boolean showProvince) {
        super(context, districts);
        this.showProvince = showProvince;
    }

    @Override
    protected String label(DistrictBO district) {
        String name = district.getArea_name();
        // The match is exact, so the name "北京市" against the province "北京" shows no bracket.
        return showProvince && name.equals(district.getProvince()) ? name + " (" + district.getProvince() + ")" : name;
    }
}
