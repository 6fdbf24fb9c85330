package com.oa.eastfirst;

import com.oa.eastfirst.ui.widget.AbstractWheel;

/** The hour wheel stopped: the hour text and the time to the next ring follow it. */
class HourScrollListener implements AbstractWheel.OnWheelScrollListener {
    private final AlarmEditActivity activity;

    HourScrollListener(AlarmEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollingStarted(AbstractWheel wheel) {
    }

    @Override
    public void onScrollingFinished(AbstractWheel wheel) {
        activity.hourText.setText(String.format("%02d", wheel.getCurrentItem()));
        activity.updateNextTime();
    }
}
