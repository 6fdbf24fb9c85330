package com.oa.eastfirst.activity;

import com.oa.eastfirst.ui.widget.ForecastPopupHelper;

/** The password sign-in's answer, read as any sign-in. */
class AccountLoginCallback extends LoginCallback {
    AccountLoginCallback(NewLoginActivity activity, ForecastPopupHelper dialog) {
        super(activity, dialog);
    }
}
