/*
 * Runs off the main thread, where adapter.loadMoreData fetches the next page. The list change and
 * state update are posted through fragment.handler, so the views change on that handler's thread.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.domain.TopNewsInfo;

import java.util.List;

/** Loads the page after the last news in the background, then adds it (an empty page: no more; none: error). */
class LoadMoreTask implements Runnable {
    private final NewsFragment fragment;

    LoadMoreTask(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // An empty list has no last news to continue from, and with no adapter or loader no page
        // can be fetched.
        if (fragment.adapter == null || fragment.newsList.isEmpty() || fragment.dataLoader == null) return;
        final List<TopNewsInfo> more = fragment.adapter.loadMoreData();
        fragment.handler.post(new Runnable() {
            public void run() {
                // null means the fetch failed and an empty list means no more pages; loadState is
                // what the list's foot then shows.
                if (more == null) {
                    fragment.loadState = fragment.STATE_ERROR;
                } else if (more.isEmpty()) {
                    fragment.loadState = fragment.STATE_NO_MORE;
                } else {
                    fragment.newsList.addAll(more);
                    fragment.loadState = fragment.STATE_NORMAL;
                }
                fragment.hideRefreshView();
                fragment.adapter.notifyDataSetChanged();
            }
        });
    }
}
