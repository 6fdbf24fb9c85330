/*
 * Drives the countdown through the activity's countdownSeconds, sending message 0 to itself again
 * each second.
 */
package com.oa.eastfirst.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The code button's countdown: one tick a second from 90, then it can be tapped again. */
class RegistHandler extends Handler {
    private final NewRegistActivity activity;

    RegistHandler(NewRegistActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.countdownSeconds > 0) {
            activity.codeTextView.setEnabled(false);
            // Shows the value, then decrements it: from 90 the button reads 90秒 down to 1秒, and
            // the next message finds 0.
            activity.codeTextView.setText(activity.countdownSeconds-- + "秒");
            sendEmptyMessageDelayed(0, 1000);
        } else {
            // Reset to 90 so the next send starts a full countdown.
            activity.countdownSeconds = 90;
            activity.codeTextView.setEnabled(true);
            activity.codeTextView.setText("获取验证码");
        }
    }
}
