package com.oa.eastfirst.fragemnt;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** 0: the page's first load; 1: the kept news is old or too short, so it is refreshed. */
class InitHandlerCallback extends Handler {
    private final NewsFragment fragment;

    InitHandlerCallback(NewsFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            fragment.loadTopNews();
        } else if (msg.what == 1) {
            fragment.onRefresh();
        }
    }
}
