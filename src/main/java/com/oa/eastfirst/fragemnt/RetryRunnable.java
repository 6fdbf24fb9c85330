package com.oa.eastfirst.fragemnt;

/** After a failed refresh: the pull header closes. */
class RetryRunnable implements Runnable {
    private final NewsFragment fragment;

    RetryRunnable(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.pageLoader != null) fragment.pageLoader.stopRefreshing();
    }
}
