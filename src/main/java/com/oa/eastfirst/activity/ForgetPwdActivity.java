package com.oa.eastfirst.activity;

import android.os.Bundle;

/** Forgotten password: the SMS check of a registered number (SmsVerifyActivity's FORGETPWD). */
public class ForgetPwdActivity extends SmsVerifyActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("type", FORGETPWD);
        super.onCreate(savedInstanceState);
    }
}
