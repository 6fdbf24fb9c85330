package com.oa.eastfirst;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Links of the news page open in the same view. */
class NewsWebViewClient extends WebViewClient {
    NewsWebViewClient(Activity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
