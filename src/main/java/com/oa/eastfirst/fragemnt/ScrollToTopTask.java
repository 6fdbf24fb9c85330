package com.oa.eastfirst.fragemnt;

/** Back to the top of the list after a refresh. */
class ScrollToTopTask implements Runnable {
    private final NewsFragment fragment;

    ScrollToTopTask(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.listView != null) fragment.listView.setSelection(0);
    }
}
