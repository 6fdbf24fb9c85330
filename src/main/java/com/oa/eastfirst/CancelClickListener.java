/*
 * Closes the alarm editor without saving, by finishing the activity it was built with on any
 * click.
 */
package com.oa.eastfirst;

import android.view.View;

/** 取消: leaves the alarm unsaved. */
class CancelClickListener implements View.OnClickListener {
    private final AlarmEditActivity activity;

    CancelClickListener(AlarmEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
