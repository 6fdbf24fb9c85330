/*
 * Keeps a final reference to the activity it was built for, so the activity stays reachable for as
 * long as the component is held.
 */
package com.gx.dfttsdk.news.core.common.component;

import android.app.Activity;

import com.gx.dfttsdk.news.core.common.infrastructure.bijection.Component;

/**
 * The component of one activity.
 */
public class ActivityComponentImpl implements Component {
    private final Activity activity;

    public ActivityComponentImpl(Activity activity) {
        this.activity = activity;
    }
}
