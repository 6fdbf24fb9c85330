/*
 * Shows one news item in a web view. It reads a News parcel from the launching intent, lets the
 * presenter configure the web view, applies the font size, then loads the URL from
 * FontSizeReporter.buildUrl. onCreate must look up the views before loadFromIntent uses webView.
 * Back first steps through the web page history and closes the activity only when there is none.
 */
package com.gx.dfttsdk.sdk.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.gx.dfttsdk.framework.Infrastructure.bijection.RequiresPresenter;
import com.gx.dfttsdk.framework.log.Logger;
import com.gx.dfttsdk.framework.utils.EmptyCheck;
import com.gx.dfttsdk.sdk.R;
import com.gx.dfttsdk.sdk.bean.News;
import com.gx.dfttsdk.sdk.common.base.BaseActivity;
import com.gx.dfttsdk.sdk.common.view.customer_webview.VideoEnabledWebView;
import com.gx.dfttsdk.sdk.news.presenter.FontSizeReporter;
import com.gx.dfttsdk.sdk.news.presenter.NewsDetailsH5Presenter;

@RequiresPresenter(value = NewsDetailsH5Presenter.class)
public class NewsDetailsH5Activity extends BaseActivity<NewsDetailsH5Presenter> {

    /**
     * Callers must put the News parcel under this key. It is the same string used by
     * NewsDetailsNormalActivity.
     */
    public static final String EXTRA_NEWS_INFO = "NEWS_INFO";
    private TextView backView;
    private TextView sizeView;
    private VideoEnabledWebView webView;

    private News news;
    private Intent intent;
    private ViewGroup videoLayout;
    private View nonVideoLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dftt_activity_news_detail_h5);
        findViews();
        loadFromIntent();
        bindClicks();
    }

    private void bindClicks() {
        // 返回
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // 字体大小
        sizeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button opens the presenter's font-size dialog. It does not change the web
                // view directly here.
                getPresenter().showFontSizeDialog();
            }
        });
    }

    public void loadFromIntent() {
        intent = getIntent();
        news = intent.getParcelableExtra(EXTRA_NEWS_INFO);
        Logger.print(news);
        // Without a News extra, the web view is neither set up nor loaded, so the page stays
        // blank.
        if (!EmptyCheck.isEmpty(news)) {
            initWebView();
            webView.loadUrl(FontSizeReporter.buildUrl(news));
        }
    }

    private void initWebView() {
        // The presenter setup runs before the font size is applied. Both finish before loadUrl, so
        // the first page load already uses them.
        getPresenter().setupWebView(webView);
        FontSizeReporter.applyFontSize(webView);
    }

    private void findViews() {
        backView = (TextView) findViewById(R.id.dftt_newschilprimmaryddetail_tv_back);
        sizeView = (TextView) findViewById(R.id.dftt_newschilprimmaryddetail_tv_size);
        webView = (VideoEnabledWebView) findViewById(R.id.webview);
        videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        nonVideoLayout = findViewById(R.id.nonVideoLayout);
    }

    @Override
    public void onBackPressed() {
        // Back walks the web view's own history first, so pages opened inside the article are left
        // one at a time before the activity closes.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public WebView getWebView() {
        return webView;
    }

    public News getNews() {
        return news;
    }
}
