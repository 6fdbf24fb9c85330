/*
 * A tab page holds its activity, a root view that is an empty FrameLayout until a subclass fills
 * it, and a main-thread handler whose messages go to onMessage.
 */
package com.oa.eastfirst.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

/** A tab page: its root view, its data and a handler its lists talk to. */
public abstract class BasePager {
    protected final Activity activity;
    public View rootView;
    /**
     * Bound to the main looper, so onMessage runs on the UI thread whichever thread sends the
     * message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onMessage(msg);
        }
    };

    public BasePager(Activity activity) {
        this.activity = activity;
        rootView = new FrameLayout(activity);
    }

    public Handler getHandler() {
        return handler;
    }

    public abstract void initData();

    /**
     * Ignores every message unless a subclass overrides it.
     */
    protected void onMessage(Message msg) {
    }
}
