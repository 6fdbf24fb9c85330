/*
 * Opens SelectCity for the tapped province.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** A province opens its cities. */
class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
    private final SelectProvince activity;

    ProvinceItemClickListener(SelectProvince activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position goes as CITY_DATA, which SelectCity uses as the index into
        // mListProvince; the name comes from the same row's "Name".
        activity.startActivity(new Intent(activity, SelectCity.class).putExtra(SelectProvince.CITY_DATA, position)
                .putExtra(SelectProvince.PROVINCE_NAME, String.valueOf(SelectProvince.mListProvince.get(position).get("Name"))));
    }
}
