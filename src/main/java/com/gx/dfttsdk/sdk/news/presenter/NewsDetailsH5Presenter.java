/*
 * Presenter of the web-page news screen. setupWebView prepares a web view, and showFontSizeDialog
 * opens a dialog on the current text size and applies a chosen size to the screen's web view.
 */
package com.gx.dfttsdk.sdk.news.presenter;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gx.dfttsdk.sdk.common.base.BasePresenter;
import com.gx.dfttsdk.sdk.common.config.FontSizeConfig;
import com.gx.dfttsdk.sdk.common.view.dialog.ShareDialog;
import com.gx.dfttsdk.sdk.news.ui.NewsDetailsH5Activity;

public class NewsDetailsH5Presenter extends BasePresenter<NewsDetailsH5Activity> {

    /** Scripts on, links open in the same web view. */
    public void setupWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    public void showFontSizeDialog() {
        new ShareDialog(getView(), FontSizeConfig.get()).setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShare(String size) {
                // The size is stored before it is applied, because applyFontSize reads the zoom
                // back from FontSizeConfig; in the other order the old size would be applied.
                FontSizeConfig.set(size, context, eventBus);
                FontSizeReporter.applyFontSize(getView().getWebView());
            }
        });
    }
}
