/*
 * Tapping an area stores its "Name" and, in one chain, the province, city and area names under
 * SelectProvince's keys, then closes the picker.
 */
package com.oa.eastfirst.activity;

import android.view.View;
import android.widget.AdapterView;

/** An area is the choice: saved with its city and province, and the picker closes. */
class CountyItemClickListener implements AdapterView.OnItemClickListener {
    private final SelectCounty activity;

    CountyItemClickListener(SelectCounty activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the static mListCounty; a missing name becomes the text "null".
        activity.countyName = String.valueOf(SelectCounty.mListCounty.get(position).get("Name"));
        // The chain ends in commit before finish is called.
        activity.editor.putString(SelectProvince.KEY_PROVINCE_NAME, activity.provinceName)
                .putString(SelectProvince.KEY_CITY_NAME, activity.cityName)
                .putString(SelectProvince.KEY_COUNTY_NAME, activity.countyName).commit();
        activity.finish();
    }
}
