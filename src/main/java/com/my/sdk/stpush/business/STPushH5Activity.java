/*
 * Shows the web page passed in the open_url extra inside a WebView, with a back button and a close
 * action. http and https links stay in the view, and any other scheme is handed to an outside app
 * through an ACTION_VIEW intent. The activity finishes right away when there is no intent or the
 * URL is blank. The back key steps back through the page history, and a second press within half a
 * second closes the page.
 */
package com.my.sdk.stpush.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.my.sdk.core_framework.util.CheckUtils;
import com.my.sdk.core_framework.util.lang.StringUtils;
import com.my.sdk.stpush.R;
import com.my.sdk.stpush.common.base.StPushBaseActivity;
import com.my.sdk.stpush.common.util.WebViewUtils;
import com.my.sdk.stpush.common.inner.Constants;

import app.track.view.click.ClickTracker;

/**
 * @ClassName STPushH5Activity
 */
public class STPushH5Activity extends StPushBaseActivity {
    /**
     * Intent extra key holding the address to load. Callers must put it on the intent that starts
     * this activity.
     */
    public static final String OPEN_URL_KEY = "open_url";
    private WebView webView;
    private ImageView backButton;
    /**
     * Set once in initData from the intent. initWebView loads it.
     */
    private String url;

    /**
     * Time in milliseconds of the last back press that moved the WebView back. onKeyDown uses it
     * to tell a quick second press apart.
     */
    private long lastBackPressTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.st_push_activity_h5;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        backButton = (ImageView) findView(R.id.st_push_iv_back);
        webView = (WebView) findView(R.id.st_push_web);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The WebView is set up before the intent checks, so it is configured even when the
        // activity is about to finish.
        WebViewUtils.setup(webView);

        Intent intent = getIntent();
        if (CheckUtils.isEmpty(intent)) {
            finish();
            return;
        }
        url = intent.getStringExtra(OPEN_URL_KEY);
        // A null or whitespace-only URL closes the page instead of loading nothing.
        if (CheckUtils.trimToEmptyNull(url)) {
            finish();
            return;
        }
        initWebView();
    }

    private void initWebView() {
        if (CheckUtils.isEmpty(webView)) {
            return;
        }
        // Every navigation is handled here and true is returned in all paths, so the WebView never
        // loads a link by itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Links that do not start with http or https are forwarded to an outside app.
                    // If that check or the hand-off throws, the navigation is dropped.
                    if (!StringUtils.startsWithIgnoreCase(url, Constants.HTTP)
                            && !StringUtils.startsWithIgnoreCase(url, Constants.HTTPS)) {
                        forwardExternal(STPushH5Activity.this, view.getContext(), url);
                        return true;
                    }
                } catch (Exception e) {
                    return true;
                }
                // http and https links are loaded in the same WebView, so they stay inside this
                // activity.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ClickTracker.trackPageFinished(this, view, url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ClickTracker.trackPageStarted(this, view, url, favicon);
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
    }

    private void openExternalUrl(Context context, String httpUrl) {
        // Does nothing without a context or an address.
        if (CheckUtils.isEmpty(context) || CheckUtils.trimToEmpty(httpUrl)) {
            return;
        }
        // Addresses starting with http or https are ignored, so only other schemes reach the
        // ACTION_VIEW intent.
        if (StringUtils.startsWithIgnoreCase(httpUrl, Constants.HTTP)
                || StringUtils.startsWithIgnoreCase(httpUrl, Constants.HTTPS)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(httpUrl));
            // NEW_TASK is set because the context passed in may be the WebView's context rather
            // than this activity. If no app can handle the address, the exception is swallowed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void setListeners() {
        if (CheckUtils.isEmpty(backButton)) {
            return;
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                finish();
            }
        });
    }

    /**
     * 外部浏览器打开网页
     */
    public static void forwardExternal(STPushH5Activity activity,
                                       Context context, String httpUrl) {
        activity.openExternalUrl(context, httpUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of the back key is handled here. Other keys go to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // When there is no WebView or no page history, back closes the activity.
            if (CheckUtils.isEmpty(webView) || !webView.canGoBack()) {
                finish();
                return true;
            }
            // Example: a press at 1000 ms goes back and records 1000. A press at 1300 ms is 300 ms
            // later, at most 500, so it finishes the activity. Math.abs also covers a clock that
            // moved backwards.
            if (Math.abs(System.currentTimeMillis() - lastBackPressTime) > 500) {
                //返回上一页
                lastBackPressTime = System.currentTimeMillis();
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
