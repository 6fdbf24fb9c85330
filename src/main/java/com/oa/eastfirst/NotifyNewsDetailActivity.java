/*
 * Shows a pushed news item full screen in a WebView that loads the "url" string from the
 * "topnewsinfo" bundle extra.
 */
package com.oa.eastfirst;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A pushed news item: the page of the "url" in the "topnewsinfo" extras. */
public class NotifyNewsDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // With a plain WebViewClient set, links load inside this view instead of going to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        Bundle extras = getIntent().getBundleExtra("topnewsinfo");
        String url = extras == null ? null : extras.getString("url");
        // A missing bundle or url leaves the page blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
