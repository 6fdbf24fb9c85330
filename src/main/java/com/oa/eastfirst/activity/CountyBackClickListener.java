/*
 * Back button of the area picker; it adds nothing to BackClickListener and passes the activity up.
 */
package com.oa.eastfirst.activity;

import android.app.Activity;

import com.oa.eastfirst.BackClickListener;

class CountyBackClickListener extends BackClickListener {
    CountyBackClickListener(Activity activity) {
        super(activity);
    }
}
