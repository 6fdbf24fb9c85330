package com.oa.eastfirst.message;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * The bonus page's bridge: the page asks through "js-m-action://" links, the app calls the page's
 * function of that name and the page answers through window.app (open a link, share a text).
 */
class JavaScriptHelper {
    private final Activity activity;

    JavaScriptHelper(Activity activity) {
        this.activity = activity;
    }

    void addJavascriptInterface(WebView webView) {
        webView.addJavascriptInterface(this, "app");
    }

    /** Calls the page's function fn, passing whether it should answer. */
    void excuteJavaScript(WebView webView, String fn, boolean needAnswer) {
        webView.loadUrl("javascript:" + fn + "(" + needAnswer + ")");
    }

    @JavascriptInterface
    public void newWebViewWithUrl(String url) {
        activity.startActivity(new Intent(activity, IntegralActivity.class).putExtra("url", url));
    }

    @JavascriptInterface
    public void shareWithWebdata(String text) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text), null));
    }
}
