package com.oa.eastfirst.activity;

import android.view.View;

/** 获取验证码: checks the number, then whether it has an account, then sends the code. */
class GetCodeClickListener implements View.OnClickListener {
    private final SmsVerifyActivity activity;

    GetCodeClickListener(SmsVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.readPhone();
        if (activity.validatePhone()) {
            activity.checkAccountStatus(SmsVerifyActivity.TYPE_GETCODEVERIFY);
        }
    }
}
