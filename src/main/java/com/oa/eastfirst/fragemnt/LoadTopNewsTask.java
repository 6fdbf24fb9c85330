/*
 * Fetches the newest news through onLoad(null) on the running thread, then posts to
 * fragment.handler to save the news ids and finish the load.
 */
package com.oa.eastfirst.fragemnt;

/** Loads the channel's newest news in the background, then shows it. */
class LoadTopNewsTask implements Runnable {
    private final NewsFragment fragment;

    LoadTopNewsTask(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.onLoad(null);
        fragment.handler.post(new Runnable() {
            public void run() {
                // With no adapter, nothing is saved or shown.
                if (fragment.adapter != null) {
                    fragment.persistNewsIds();
                    fragment.onLoadFinished("");
                }
            }
        });
    }
}
