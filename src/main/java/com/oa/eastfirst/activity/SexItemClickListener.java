/*
 * Maps list rows to sex codes that start at 1.
 */
package com.oa.eastfirst.activity;

import android.view.View;
import android.widget.AdapterView;

/** The tapped sex option becomes the only one chosen. */
class SexItemClickListener implements AdapterView.OnItemClickListener {
    private final PersonDetailActivity activity;

    SexItemClickListener(PersonDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 becomes "1" and row 1 becomes "2"; the same code is kept in mSexValue for the
        // submit request's "sex".
        activity.selectSex(String.valueOf(position + 1));
        activity.mSexValue = String.valueOf(position + 1);
    }
}
