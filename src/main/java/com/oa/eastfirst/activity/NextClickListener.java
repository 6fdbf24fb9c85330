package com.oa.eastfirst.activity;

import android.view.View;

/** 下一步: checks the number and code, then verifies the code sent. */
class NextClickListener implements View.OnClickListener {
    private final SmsVerifyActivity activity;

    NextClickListener(SmsVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.readPhone();
        activity.readCode();
        if (activity.validatePhone() && activity.validateCode()) {
            activity.checkAccountStatus(SmsVerifyActivity.TYPE_SUBMITVERIFY);
        }
    }
}
