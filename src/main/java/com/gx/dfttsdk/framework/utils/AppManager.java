/*
 * Keeps one process-wide list of activities in the order they were added. BeamBaseActivity adds
 * itself in onCreate and removes itself in onDestroy.
 */
package com.gx.dfttsdk.framework.utils;

import android.app.Activity;

import java.util.LinkedList;

/**
 * The SDK's activities that are open, oldest first.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final LinkedList<Activity> activities = new LinkedList<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes only the first matching entry, so an activity added twice stays listed once.
        activities.remove(activity);
    }
}
