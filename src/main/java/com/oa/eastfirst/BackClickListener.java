package com.oa.eastfirst;

import android.app.Activity;
import android.view.View;

/** The title bar's back arrow: the screen's back. */
public class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
