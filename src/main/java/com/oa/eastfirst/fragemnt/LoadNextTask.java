package com.oa.eastfirst.fragemnt;

/** The list reached its end: the next page, as LoadMoreTask. */
class LoadNextTask extends LoadMoreTask {
    LoadNextTask(NewsFragment fragment) {
        super(fragment);
    }
}
