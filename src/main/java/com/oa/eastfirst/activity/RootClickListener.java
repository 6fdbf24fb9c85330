/*
 * Adds nothing to BackClickListener; only the activity is passed through to it.
 */
package com.oa.eastfirst.activity;

import android.app.Activity;

import com.oa.eastfirst.BackClickListener;

class RootClickListener extends BackClickListener {
    RootClickListener(Activity activity) {
        super(activity);
    }
}
