package com.oa.eastfirst.fragemnt;

/** A pull to refresh: the newest news again, in the background. */
class RefreshTask extends LoadTopNewsTask {
    RefreshTask(NewsFragment fragment) {
        super(fragment);
    }
}
