package com.oa.eastfirst.activity;

import android.view.View;

/** 绑定: binds a phone number to the account. */
class BindPhoneClickListener implements View.OnClickListener {
    private final PersonDetailActivity activity;

    BindPhoneClickListener(PersonDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goTobindPhone();
    }
}
