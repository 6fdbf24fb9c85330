/*
 * Retry for the "load failed" view: it hides the tapped view, shows the progress dialog, then asks
 * the activity to load again.
 */
package com.oa.eastfirst;

import android.view.View;

/** "Load failed": tap to load again. */
class FailClickListener implements View.OnClickListener {
    private final BaseNetworkActivity activity;

    FailClickListener(BaseNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        // The dialog comes first so it is already up while getData runs.
        activity.showProgressDialog();
        activity.getData();
    }
}
