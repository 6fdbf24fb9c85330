package com.oa.eastfirst;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oa.eastfirst.manage.CityManager;
import com.oa.orientWeather.weathersearch.SearchWeatherActivity;

/**
 * A city tapped while editing is removed; the "+" cell opens the city search; another city is
 * shown (its page index goes back with the refresh broadcast).
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    private final CityManageActivity activity;

    ItemClickListener(CityManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= activity.cityList.size()) {
            activity.startActivityForResult(new Intent(activity, SearchWeatherActivity.class)
                    .putExtra("from_me_fragment", true), 10086);
        } else if (activity.editMode) {
            if (activity.cityList.size() > 1) {
                CityManager.getInstance().cities.remove(activity.cityList.remove(position));
                activity.isChange = true;
                activity.setUpdate(true);
                activity.cityAdapter.notifyDataSetChanged();
            }
        } else {
            activity.sendBroadcast(new Intent("android.update.refresh").putExtra("index", position));
            activity.finish();
        }
    }
}
