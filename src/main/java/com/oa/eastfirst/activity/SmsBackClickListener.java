/*
 * Adds nothing to BackClickListener; only the activity is passed through to it.
 */
package com.oa.eastfirst.activity;

import android.app.Activity;

import com.oa.eastfirst.BackClickListener;

class SmsBackClickListener extends BackClickListener {
    SmsBackClickListener(Activity activity) {
        super(activity);
    }
}
