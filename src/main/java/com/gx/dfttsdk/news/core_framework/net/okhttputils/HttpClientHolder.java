/*
 * Keeps a single Handler bound to the main looper, made when the class loads, so code on any
 * thread can post work to the main thread through getInstance().getHandler().
 */
package com.gx.dfttsdk.news.core_framework.net.okhttputils;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds the main-thread handler the SDK's requests post to.
 */
public class HttpClientHolder {
    private static final HttpClientHolder INSTANCE = new HttpClientHolder();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HttpClientHolder getInstance() {
        return INSTANCE;
    }

    public Handler getHandler() {
        return handler;
    }
}
