/*
 * Handles taps on the "no network" view: with a working connection at tap time it hides the view,
 * shows progress and reloads; otherwise the system wireless settings open.
 */
package com.oa.eastfirst;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.oa.eastfirst.util.NetworkUtils;

/** "No network": loads again once connected, else opens the network settings. */
class NoNetworkClickListener implements View.OnClickListener {
    private final BaseNetworkActivity activity;

    NoNetworkClickListener(BaseNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            v.setVisibility(View.GONE);
            activity.showProgressDialog();
            activity.getData();
        } else {
            // The view stays visible on this path, so after coming back from settings the user can
            // tap again.
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }
}
