/*
 * When a district is chosen in the spinner, its forecasts replace the shown list, the adapter
 * redraws, and the activity's onDataChange is called with 0.
 */
package com.oa.eastfirst.activity;

import android.view.View;
import android.widget.AdapterView;

/** A district chosen in the spinner: its hourly forecast is shown. */
class CitySelectListener implements AdapterView.OnItemSelectedListener {
    private final ZhushiyubaoActivity activity;

    CitySelectListener(ZhushiyubaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes indexLabels, whose labels key forecastsByCity; a missing array, an
        // out-of-range position or a label without forecasts leaves the list as it was.
        if (activity.indexLabels == null || position >= activity.indexLabels.length
                || activity.forecastsByCity.get(activity.indexLabels[position]) == null) return;
        activity.forecastList.clear();
        activity.forecastList.addAll(activity.forecastsByCity.get(activity.indexLabels[position]));
        activity.forecastAdapter.notifyDataSetChanged();
        activity.onDataChange(0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
