// Stand-in for the ST push SDK's web page (closed SDK, not served): the page a tapped push
// notification with a link opens; it shows the link given under OPEN_URL_KEY in a WebView and
// closes at once without one.
package com.my.sdk.stpush.business;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class STPushH5Activity extends Activity {
    public static final String OPEN_URL_KEY = "open_url";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent() == null ? null : getIntent().getStringExtra(OPEN_URL_KEY);
        if (url == null || url.trim().isEmpty()) {
            finish();
            return;
        }
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url);
    }

    /** The page's WebView (null when the page closed for want of a link). */
    public WebView getWebView() {
        return webView;
    }
}
