package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.view.PullToRefreshView;

/** A pull on the list refreshes the news. */
class RefreshListenerImpl implements PullToRefreshView.OnRefreshListener {
    private final NewsFragment fragment;

    RefreshListenerImpl(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.onRefresh();
    }
}
