/*
 * Back button of the detail screen; it adds nothing to BackClickListener and passes the activity
 * up.
 */
package com.oa.eastfirst.activity;

import android.app.Activity;

import com.oa.eastfirst.BackClickListener;

class DetailBackClickListener extends BackClickListener {
    DetailBackClickListener(Activity activity) {
        super(activity);
    }
}
