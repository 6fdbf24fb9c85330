package com.oa.eastfirst;

import com.oa.eastfirst.ui.widget.AbstractWheel;

/** The minute wheel stopped: the minute text and the time to the next ring follow it. */
class MinuteScrollListener implements AbstractWheel.OnWheelScrollListener {
    private final AlarmEditActivity activity;

    MinuteScrollListener(AlarmEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollingStarted(AbstractWheel wheel) {
    }

    @Override
    public void onScrollingFinished(AbstractWheel wheel) {
        activity.minuteText.setText(String.format("%02d", wheel.getCurrentItem()));
        activity.updateNextTime();
    }
}
