/*
 * Copies each title the web page reports into the activity's title.
 */
package com.oa.eastfirst;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** The page's title becomes the screen's title. */
class NewsWebChromeClient extends WebChromeClient {
    private final Activity activity;

    NewsWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // This runs again whenever the page reports a new title, so the latest one is shown.
        activity.setTitle(title);
    }
}
