package com.oa.orientWeather.weathersearch;

import android.view.View;

import com.cyralin.weatherexpress.R;

/** The search bar: its layout is made on the first tap, then shown with the keyboard. */
class SearchClickListener implements View.OnClickListener {
    private final SearchWeatherActivity activity;

    SearchClickListener(SearchWeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.searchViewStub == null) {
            activity.inflateSearchLayout();
        }
        activity.findViewById(R.id.search_real_layout).setVisibility(View.VISIBLE);
        activity.searchInput.requestFocus();
        activity.toggleKeyboard();
    }
}
