/*
 * A tap on the failed-load view calls IntegralActivity.refreshNews, the same reload that
 * DelayedLoadTask runs.
 */
package com.oa.eastfirst.message;

import android.view.View;

/** "Load failed": loads the page again. */
class RetryClickListener implements View.OnClickListener {
    private final IntegralActivity activity;

    RetryClickListener(IntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshNews();
    }
}
