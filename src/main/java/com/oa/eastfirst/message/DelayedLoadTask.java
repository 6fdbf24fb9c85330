/*
 * When run, calls the activity's refreshNews on whichever thread runs it.
 */
package com.oa.eastfirst.message;

/** Loads the page again (once connected). */
class DelayedLoadTask implements Runnable {
    private final IntegralActivity activity;

    DelayedLoadTask(IntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshNews();
    }
}
