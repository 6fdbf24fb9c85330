/*
 * Ties the complete button to the nickname field's content.
 */
package com.oa.eastfirst.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** 完成 is enabled once a nickname is typed. */
class SettingNicknameTextWatcher implements TextWatcher {
    private final SettingUserInfoActivity activity;

    SettingNicknameTextWatcher(SettingUserInfoActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // Trimmed first, so a field of only spaces keeps the button off, while "  a " enables it.
        activity.completeButton.setEnabled(s.toString().trim().length() > 0);
    }
}
