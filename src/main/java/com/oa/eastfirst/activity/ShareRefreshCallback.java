package com.oa.eastfirst.activity;

/** After a platform sign-in, the profile (and so each platform's bound state) loads again. */
class ShareRefreshCallback implements Runnable {
    private final PersonDetailActivity activity;

    ShareRefreshCallback(PersonDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.getData();
            }
        });
    }
}
