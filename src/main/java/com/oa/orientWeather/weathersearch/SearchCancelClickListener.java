/*
 * Forwards a tap to the activity's clearSearch, passing null rather than the tapped view.
 */
package com.oa.orientWeather.weathersearch;

import android.view.View;

/** 取消: empties and closes the search. */
class SearchCancelClickListener implements View.OnClickListener {
    private final SearchWeatherActivity activity;

    SearchCancelClickListener(SearchWeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearSearch(null);
    }
}
