/*
 * Watches the code field: after each change, checkInputText on the account text and the code
 * decides whether the next button is enabled and which background it gets.
 */
package com.oa.eastfirst.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyralin.weatherexpress.R;

/** 下一步 is enabled once the number and code are complete and the terms agreed. */
class CodeTextWatcher implements TextWatcher {
    private final NewRegistActivity activity;

    CodeTextWatcher(NewRegistActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        boolean ok = activity.checkInputText(activity.accountEdit.getText().toString(), s.toString());
        activity.nextButton.setEnabled(ok);
        // Enabled uses bg_corner and disabled uses bg_corner_enable, so the look follows the
        // state.
        activity.nextButton.setBackgroundResource(ok ? R.drawable.bg_corner : R.drawable.bg_corner_enable);
    }
}
