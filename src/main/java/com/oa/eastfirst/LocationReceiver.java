/*
 * Receiver that refills the city list from CityManager when a location update arrives, then
 * redraws the list if its adapter exists.
 */
package com.oa.eastfirst;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oa.eastfirst.manage.CityManager;

/** A new location ("com.loc.update"): the list shows the cities again. */
class LocationReceiver extends BroadcastReceiver {
    private final CityManageActivity activity;

    LocationReceiver(CityManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Clearing first keeps the list a copy of CityManager's cities rather than appending to
        // earlier entries.
        activity.cityList.clear();
        activity.cityList.addAll(CityManager.getInstance().cities);
        // The adapter can be null here; then only the list is refilled.
        if (activity.cityAdapter != null) {
            activity.cityAdapter.notifyDataSetChanged();
        }
    }
}
