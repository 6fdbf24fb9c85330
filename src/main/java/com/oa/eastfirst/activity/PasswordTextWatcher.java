/*
 * Keeps the next button's enabled state in step with the lengths of the two password fields.
 */
package com.oa.eastfirst.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** 完成 is enabled once both passwords have six characters or more. */
class PasswordTextWatcher implements TextWatcher {
    private final NewRegistActivity activity;

    PasswordTextWatcher(NewRegistActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // s is the field this watcher is attached to, checked with pwd1Edit; e.g. lengths 6 and 5
        // leave the button off.
        activity.nextButton.setEnabled(activity.pwd1Edit.length() >= 6 && s.length() >= 6);
    }
}
