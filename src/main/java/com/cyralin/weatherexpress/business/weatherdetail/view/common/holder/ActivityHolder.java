package com.cyralin.weatherexpress.business.weatherdetail.view.common.holder;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the page that opened the share screen, without keeping it alive.
 */
public class ActivityHolder {
    private static final ActivityHolder INSTANCE = new ActivityHolder();
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }
}
