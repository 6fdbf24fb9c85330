// Stand-in for the ST push SDK's WebView helper (closed, not served): the page's settings.
package com.my.sdk.stpush.common.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

public final class WebViewUtils {
    private WebViewUtils() {
    }

    public static void setup(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
