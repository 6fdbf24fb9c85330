/*
 * Opens a date picker set to today's month and day twenty years back, and writes the chosen date
 * into the birthday text.
 */
package com.oa.eastfirst.activity;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

/** Picks the birthday (yyyy-MM-dd). */
class BirthClickListener implements View.OnClickListener {
    private final PersonDetailActivity activity;

    BirthClickListener(PersonDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The picker's month counts from 0, hence +1: year 1990, month 4, day 7 gives
                // "1990-05-07".
                activity.mBirthText.setText(String.format("%04d-%02d-%02d", year, month + 1, day));
            }
        }, now.get(Calendar.YEAR) - 20, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }
}
