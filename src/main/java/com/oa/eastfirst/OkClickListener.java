/*
 * Saves the alarm through the activity on any click of the confirm button.
 */
package com.oa.eastfirst;

import android.view.View;

/** 确定: saves the alarm. */
class OkClickListener implements View.OnClickListener {
    private final AlarmEditActivity activity;

    OkClickListener(AlarmEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveAlarm();
    }
}
