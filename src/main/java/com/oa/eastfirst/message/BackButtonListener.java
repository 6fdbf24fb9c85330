/*
 * Adds nothing to BackClickListener; it only passes the activity on to it.
 */
package com.oa.eastfirst.message;

import android.app.Activity;

import com.oa.eastfirst.BackClickListener;

class BackButtonListener extends BackClickListener {
    BackButtonListener(Activity activity) {
        super(activity);
    }
}
