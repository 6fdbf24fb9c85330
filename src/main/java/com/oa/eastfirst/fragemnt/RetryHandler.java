/*
 * Bound to the main looper, so a message sent from any thread changes the tip on the main thread.
 * what 0 shows the network tip; any other value hides it.
 */
package com.oa.eastfirst.fragemnt;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** 0 shows the failed-load tip over the list, 1 hides it. */
class RetryHandler extends Handler {
    private final NewsFragment fragment;

    RetryHandler(NewsFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.pageLoader == null) return;
        if (msg.what == 0) {
            fragment.pageLoader.showTip("网络不给力，请稍后再试");
        } else {
            fragment.pageLoader.hideTip();
        }
    }
}
