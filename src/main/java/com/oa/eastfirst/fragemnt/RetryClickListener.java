package com.oa.eastfirst.fragemnt;

import android.view.View;

/** "Load failed" under the list: loads the next page again. */
class RetryClickListener implements View.OnClickListener {
    private final NewsFragment.NewsAdapter adapter;

    RetryClickListener(NewsFragment.NewsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.requestLoadMore();
    }
}
