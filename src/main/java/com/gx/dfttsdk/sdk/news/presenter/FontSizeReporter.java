package com.gx.dfttsdk.sdk.news.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gx.dfttsdk.sdk.bean.News;
import com.gx.dfttsdk.sdk.common.config.FontSizeConfig;

/**
 * Applies the news text size to the web views of a page.
 */
public class FontSizeReporter {

    public static String buildUrl(News news) {
        return news.getUrl();
    }

    public static void applyFontSize(WebView webView) {
        webView.getSettings().setTextZoom(FontSizeConfig.zoom());
    }

    /** Applies the size to every web view under view. */
    public static void update(View view) {
        if (view instanceof WebView) {
            applyFontSize((WebView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) update(group.getChildAt(i));
        }
    }
}
