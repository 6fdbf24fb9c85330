/*
 * Drives a news detail screen by downloading the article HTML on a background thread with Jsoup,
 * removing script tags and some elements, and collecting every image source. It then loads the
 * cleaned markup into the WebView on the handler's thread, with network images blocked. The first
 * completion signal (progress 100, page finished or load error), guarded by pageLoaded, unblocks
 * images, hooks image taps to the JavaScript bridge and starts a fixed chain: ads, then related
 * ads, then hot news. imageUrls is shared between the fetch thread and the UI and is guarded by
 * locking on the list itself. The lifecycle callbacks manage event bus registration, read timing
 * and the visible flag that gates ad-show reports.
 */
package com.gx.dfttsdk.sdk.news.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gx.dfttsdk.framework.Infrastructure.expansion.manager.ExpansionManager;
import com.gx.dfttsdk.framework.utils.EmptyCheck;
import com.gx.dfttsdk.sdk.R;
import com.gx.dfttsdk.sdk.statistics.StatisticsHelper;
import com.gx.dfttsdk.sdk.ads.request.AdRequestManager;
import com.gx.dfttsdk.sdk.ads.exposure.AdExposureReporter;
import com.gx.dfttsdk.sdk.bean.News;
import com.gx.dfttsdk.sdk.bean.StatisticsLog;
import com.gx.dfttsdk.sdk.bean.enumparams.RequestViewExpansionEnum;
import com.gx.dfttsdk.sdk.bean.temp.ExposureItem;
import com.gx.dfttsdk.sdk.common.base.BaseEvent;
import com.gx.dfttsdk.sdk.common.base.BasePresenter;
import com.gx.dfttsdk.sdk.common.net.callback.ResponseCallback;
import com.gx.dfttsdk.sdk.common.view.dialog.ShareDialog;
import com.gx.dfttsdk.sdk.common.view.gallerypreview.ImagePreviewActivity;
import com.gx.dfttsdk.sdk.common.view.ninegridview.ImageInfo;
import com.gx.dfttsdk.sdk.constant.Constants;
import com.gx.dfttsdk.sdk.news.request.NewsRequestManager;
import com.gx.dfttsdk.sdk.news.ui.NewsDetailsNormalActivity;
import com.gx.dfttsdk.sdk.serverbean.DfttAdvertisment;
import com.gx.dfttsdk.sdk.serverbean.DfttNewsInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewsDetailsNormalPresenter extends BasePresenter<NewsDetailsNormalActivity> implements ExpansionManager.ExpansionListener {

    /**
     * Taken from the view in load(); the fetch thread posts pageLoadedWhat to it so renderPage
     * runs on the handler's thread rather than the fetch thread.
     */
    private Handler handler;
    /**
     * Written by the fetch thread and read in renderPage; stays null when the first download
     * fails, which makes renderPage do nothing.
     */
    private Document document;
    private WebView webView;
    private News news;
    private ShareDialog shareDialog;
    public final int pageLoadedWhat = 1000;

    /**
     * Collects ad items first and related items after them; cleared at the start of loadAds so a
     * reload does not duplicate entries.
     */
    private LinkedList<News> newsList = new LinkedList<>();
    /**
     * Raw src attributes of the fetched document's images, in document order; a URL's position
     * here becomes the gallery start index.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * Makes the first-load work run once, even though the Chrome client and the WebView client can
     * both signal completion.
     */
    private boolean pageLoaded = false;
    private float titleBarHeight = 0;
    /**
     * True between onResume and onPause; AD_LIST_SHOW events are reported only while it holds.
     */
    private boolean visible = true;
    /**
     * Set once recordNewsView sees a statistics log; afterwards the one-time view report is
     * skipped and onResume restarts read timing.
     */
    private boolean newsViewed = false;

    @Override
    public void onRequestObject(Object object) {
        // Any object that is not a RequestViewExpansionEnum throws ClassCastException here.
        onRequest((RequestViewExpansionEnum) object);
    }

    @Override
    protected void onCreateView(@NonNull NewsDetailsNormalActivity view, Bundle savedInstanceState) {
        super.onCreateView(view, savedInstanceState);
        // Dimension in pixels, later applied in load() as the expansion view's top offset, so load
        // must follow onCreateView.
        titleBarHeight = getView().getResources().getDimension(R.dimen.dftt_activity_news_channel_add_height);
    }

    /**
     * 初始化分享对话框
     */
    public void showShareDialog() {
        // Seeds the dialog with the current font size as a string; a chosen size is saved and
        // immediately reapplied to the content view.
        shareDialog = new ShareDialog(getView(), com.gx.dfttsdk.sdk.common.config.FontSizeConfig.get() + "");
        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShare(String size) {
                com.gx.dfttsdk.sdk.common.config.FontSizeConfig.set(size, context, eventBus);
                FontSizeReporter.update(getView().getContentView());
            }
        });
    }

    /**
     * 上报新闻浏览记录
     *
     * @param news 新闻数据
     */
    public void recordNewsView(News news) {
        // Does nothing without a statistics log; the view report goes out only on the first call,
        // while read timing starts on every call.
        if (!com.gx.dfttsdk.framework.utils.EmptyCheck.isEmpty(news.getStatisticsLog())) {
            if (!newsViewed) {
                StatisticsHelper.reportNewsView(getView(), news);
            }
            StatisticsHelper.startReadTiming(getView(), news);
            newsViewed = true;
        }
    }

    public enum ActivityType {
        ACTIVITY_PHOTO,
        ACTIVITY_NEWS_DETAILS,
        ACTIVITY_ADS
    }

    /**
     * Registered on the page as "imagelistener" in renderPage; JavaScript calls its methods on the
     * WebView's own thread, not the UI thread.
     */
    public class JsImageBridge {

        @JavascriptInterface
        public void openImage(String imageUrl) {
            StatisticsHelper.reportEvent(getView(), "clickDetailImage", "20004", "detail");
            onActivityAction(ActivityType.ACTIVITY_PHOTO, imageUrl);
        }
    }

    /**
     * 请求广告
     */
    public void loadAds() {
        // Starts the chain loadAds, loadRelatedNews, loadRecommendNews; each step calls the next
        // on both success and error, so one failed request does not stop the rest.
        newsList.clear();

        final News news = getView().getNews();
        AdRequestManager.getInstance().requestAds(getView(), "detail", null, news.getType(), news.getUrl(), ""
                , new ResponseCallback<ArrayList<DfttAdvertisment>, LinkedList<News>>() {
                    @Override
                    public void onSuccess(LinkedList<News> newses, ArrayList<DfttAdvertisment> data, @Nullable Response response) {
                        if (!EmptyCheck.isEmpty(newses)) {
                            // Ties each ad's statistics log to the article being read and clears
                            // its column tag before the ad joins newsList.
                            for (News adNews : newses) {
                                StatisticsLog statisticsLog = adNews.getStatisticsLog();
                                statisticsLog.setSourceNews(news);
                                adNews.setColumnTag(null);
                                adNews.setStatisticsLog(statisticsLog);
                            }
                            newsList.addAll(newses);
                        }
                        loadRelatedNews();
                    }

                    @Override
                    public void onError(String msg, String errorCode, @Nullable Response response, @Nullable Exception e) {
                        loadRelatedNews();
                    }
                });
    }

    /**
     * 加载相关新闻
     */
    public void loadRelatedNews() {
        // Appends to whatever newsList already holds, so after loadAds the view receives ads
        // followed by related items.
        final News news = getView().getNews();
        AdRequestManager.getInstance().requestRelatedAds(getView(), "detail", null, news.getType(), news.getUrl(), ""
                , new ResponseCallback<ArrayList<DfttAdvertisment>, LinkedList<News>>() {
                    @Override
                    public void onSuccess(LinkedList<News> newses, ArrayList<DfttAdvertisment> data, @Nullable Response response) {
                        if (!EmptyCheck.isEmpty(newses)) {
                            for (News adNews : newses) {
                                StatisticsLog statisticsLog = adNews.getStatisticsLog();
                                statisticsLog.setSourceNews(news);
                                adNews.setColumnTag(null);
                                adNews.setStatisticsLog(statisticsLog);
                            }
                            newsList.addAll(newses);
                        }

                        // The view gets the list on error as well, possibly holding only the ads
                        // or nothing.
                        getView().setRelatedNews(newsList);
                        loadRecommendNews();
                    }

                    @Override
                    public void onError(String msg, String errorCode, @Nullable Response response, @Nullable Exception e) {
                        getView().setRelatedNews(newsList);
                        loadRecommendNews();
                    }
                });
    }

    /**
     * 加载推荐新闻
     */
    private void loadRecommendNews() {
        // Uses the news field set in load() rather than asking the view; only success is handled,
        // so on failure no hot news is added.
        NewsRequestManager.getInstance().requestHotNews(getView(), null, news.getType(), news.getUrl(), new ResponseCallback<ArrayList<DfttNewsInfo>, LinkedList<News>>() {
            @Override
            public void onSuccess(LinkedList<News> newses, ArrayList<DfttNewsInfo> data, @Nullable Response response) {
                getView().addHotNews(newses);
            }
        });
    }

    public void onActivityAction(ActivityType type, Object object) {
        Intent intent = new Intent();
        switch (type) {
            case ACTIVITY_NEWS_DETAILS: {
                // The target's statistics log records the current article as its source before the
                // factory builds the intent; nothing starts when the factory yields an empty
                // intent.
                News news = (News) object;
                StatisticsLog statisticsLog = news.getStatisticsLog();
                statisticsLog.setSourceNews(getView().getNews());
                intent = NewsIntentFactory.createIntent(getView(), intent, news);
                if (!com.gx.dfttsdk.framework.utils.EmptyCheck.isEmpty(intent)) {
                    startActivity(intent);
                }
                break;
            }
            case ACTIVITY_PHOTO: {
                // Skipped when no images were collected (for example, the download failed) or the
                // tapped URL is empty.
                if (!com.gx.dfttsdk.framework.utils.EmptyCheck.isEmpty(imageUrls) && !com.gx.dfttsdk.framework.utils.EmptyCheck.isEmpty(object)) {
                    String url = (String) object;
                    ArrayList<ImageInfo> urls = new ArrayList<ImageInfo>();
                    int currentIndex = 0;

                    // Locks because the fetch thread may still be filling the list; the start
                    // index is the last matching position, e.g. list [a, b, a] with a tapped gives
                    // 2, and no match leaves 0.
                    synchronized (imageUrls) {
                        for (int i = 0; i < imageUrls.size(); i++) {
                            String imageUrl = imageUrls.get(i);
                            if (StringUtils.equals(url, imageUrl)) {
                                currentIndex = i;
                            }
                            ImageInfo info = new ImageInfo();
                            info.setBigImageUrl(imageUrl);
                            info.setThumbnailUrl(imageUrl);
                            urls.add(info);
                        }
                    }

                    intent.setClass(getView(), ImagePreviewActivity.class);
                    Bundle bundle = new Bundle();
                    // The full list and the start position travel as extras under IMAGE_INFO and
                    // CURRENT_ITEM.
                    bundle.putSerializable("IMAGE_INFO", urls);
                    bundle.putInt("CURRENT_ITEM", currentIndex);
                    intent.putExtras(bundle);

                    startActivity(intent);
                }
                break;
            }
            case ACTIVITY_ADS: {
                if (!com.gx.dfttsdk.framework.utils.EmptyCheck.isEmpty(object)) {
                    News news = (News) object;
                    // Replaces any existing log on the ad with a fresh one whose only link is the
                    // current article.
                    StatisticsLog statisticsLog = new StatisticsLog();
                    statisticsLog.setSourceNews(getView().getNews());
                    news.setStatisticsLog(statisticsLog);
                    intent = NewsIntentFactory.createIntent(getView(), intent, news);
                    if (!com.gx.dfttsdk.framework.utils.EmptyCheck.isEmpty(intent)) {
                        startActivity(intent);
                    }
                }
                break;
            }
            default:
                break;

        }
    }

    /**
     * 上报广告可视曝光
     */
    public void reportVisibleAds(Rect displayRect, CopyOnWriteArrayList<ExposureItem> exposureItems) {
        // getLocalVisibleRect overwrites displayRect and returns true when any part of the view is
        // on screen; the reported flag limits each item to one exposure report.
        if (!com.gx.dfttsdk.framework.utils.EmptyCheck.isEmpty(displayRect) && !com.gx.dfttsdk.framework.utils.EmptyCheck.isEmpty(exposureItems)) {
            for (ExposureItem exposureItem : exposureItems) {
                View adView = exposureItem.getView();
                if (!com.gx.dfttsdk.framework.utils.EmptyCheck.isEmpty(adView) && !exposureItem.isReported() && adView.getLocalVisibleRect(displayRect)) {
                    exposureItem.setReported(true);
                    AdExposureReporter.getInstance().report(exposureItem.getAd());
                }
            }
        }
    }

    @Override
    public void onEvent(BaseEvent event) {
        // Font size changes are reapplied to the content view, ad shows are reported only while
        // visible, and other event types are ignored.
        switch (event.type) {
            case CONFIG_FONT_SIZE_CHANGE: {
                FontSizeReporter.update(getView().getContentView());
                break;
            }
            case AD_LIST_SHOW:{
                Object object = event.data;
                if(!EmptyCheck.isEmpty(object)){
                    if(visible){
                        News news = (News) object;
                        StatisticsHelper.reportAdShow(getContext(), news);
                    }
                }
                break;
            }
        }

    }

    @Override
    public void onResume() {
        visible = true;
        // Registration is checked first because onResume runs on every return to the screen.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        // Stops the previous timer and starts a new one via recordNewsView, whose one-time view
        // report is skipped because newsViewed is already set.
        if (newsViewed) {
            StatisticsHelper.stopReadTiming();
            News news = getView().getNews();
            recordNewsView(news);
        }
        FontSizeReporter.update(getView().getContentView());
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Clearing visible before the timer stops means ad-show events arriving while paused are
        // dropped.
        visible = false;
        super.onPause();
        StatisticsHelper.stopReadTiming();
    }

    @Override
    public void onDestroy() {
        visible = false;
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Starts the HTML fetch and loads the original URL directly at the same time; the cleaned
     * markup replaces that page when renderPage runs.
     */
    public void load(WebView webView, News news) {
        getView().getExpansionView().setTopOffset(titleBarHeight);
        handler = getView().getHandler();

        this.webView = webView;
        this.news = news;

        fetchHtml(news);
        webView.loadUrl(news.getUrl());
    }

    private void fetchHtml(final News news) {
        // Cleared before the fetch so a repeated load does not keep the previous article's images.
        synchronized (imageUrls) {
            imageUrls.clear();
        }
        // A fresh single-thread executor per call; shutdown after submitting lets its thread end
        // once the task finishes.
        ExecutorService fetchExecutor = Executors.newSingleThreadExecutor();
        fetchExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    document = Jsoup.connect(news.getUrl()).get();
                    document.select("script").remove();
                    document.select("#news_check").remove();
                    document.select("div[class^=pswp]").remove();

                    Elements elements = document.select("img[src]");

                    synchronized (imageUrls) {
                        for (Element e : elements) {
                            imageUrls.add(e.attr("src"));
                        }
                    }
                } catch (IOException ex) {
                }
                handler.sendEmptyMessage(pageLoadedWhat);
            }
        });
        fetchExecutor.shutdown();
    }

    public void handleMessage(Message msg) {
        // Only pageLoadedWhat is handled; any other message code is ignored.
        switch (msg.what) {
            case pageLoadedWhat:
                renderPage();
                break;
            default:
                break;
        }
    }

    /**
     * 渲染页面
     */
    public void renderPage() {
        synchronized (imageUrls) {
            com.gx.dfttsdk.framework.log.ObjectLogger.log(imageUrls);
        }
        // Runs only when a document was fetched and a WebView was given; otherwise the directly
        // loaded page from load() stays.
        if (!com.gx.dfttsdk.framework.utils.EmptyCheck.isEmpty(document) && !com.gx.dfttsdk.framework.utils.EmptyCheck.isEmpty(webView)) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // Images stay blocked until the first-load handler unblocks them, so text renders
            // before pictures are fetched.
            webSettings.setBlockNetworkImage(true);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            // The bridge is added only on API 17 and above; on older devices the injected click
            // script finds no imagelistener object.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webView.addJavascriptInterface(new JsImageBridge(), "imagelistener");
            }
            webView.setWebViewClient(new DetailWebViewClient());
            webView.setWebChromeClient(new ImageChromeClient());
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            // The article URL is the base so relative links and image paths in the cleaned markup
            // resolve.
            webView.loadDataWithBaseURL(news.getUrl(), document.toString(), "text/html", "utf-8", null);
        }
    }

    private class ImageChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Full progress counts as loaded; whichever of this and the WebView client's callbacks
            // comes first does the one-time work.
            if (newProgress == 100) {
                if (!pageLoaded) {
                    view.getSettings().setBlockNetworkImage(false);
                    injectImageClickScript();
                    loadAds();
                    getView().getExpansionView().hide();
                }
                pageLoaded = true;
            }
        }
    }

    private class DetailWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            com.gx.dfttsdk.framework.log.LogUtils.debug("shouldOverrideUrlLoading>>" + url);
            // Trimmed so leading spaces do not defeat the prefix checks; URLs with the ignored
            // prefix are swallowed, app-prefixed URLs open through the factory with the article
            // title, and the rest use default handling.
            url = StringUtils.trimToEmpty(url);
            boolean override = false;
            if (StringUtils.startsWith(url, Constants.IGNORED_URL)) {
                override = true;
            } else if (StringUtils.startsWith(url, Constants.APP_URL)) {
                override = true;
                NewsIntentFactory.openLink(getView(), getView().getNews().getTitle(), url);
            } else {
                override = super.shouldOverrideUrlLoading(view, url);
            }
            return override;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!pageLoaded) {
                view.getSettings().setBlockNetworkImage(false);
                injectImageClickScript();
                loadAds();
                getView().getExpansionView().hide();
            }
            pageLoaded = true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Errors also end the first load, so images unblock and the ad chain runs even when
            // the page fails.
            if (!pageLoaded) {
                view.getSettings().setBlockNetworkImage(false);
                injectImageClickScript();
                loadAds();
                getView().getExpansionView().hide();
            }
            pageLoaded = true;
        }
    }

    /**
     * Sets a click handler on every img element present when the script runs, passing the
     * element's src to the bridge; images added later get none.
     */
    private void injectImageClickScript() {
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    " +
                "objs[i].onclick=function()      " +
                "{          " +
                "window.imagelistener.openImage(this.src);" +
                "      }  " +
                "}" +
                "})()");
    }

    public void onRequest(RequestViewExpansionEnum extra) {
        if (com.gx.dfttsdk.framework.utils.EmptyCheck.isEmpty(extra)) return;
    }

    /**
     * Each report method sends one fixed event name and code under the detail page label.
     */
    public void reportBackClick() {
        StatisticsHelper.reportEvent(getView(), "clickbackDetail", "20006", "detail");
    }

    public void reportDetailClick() {
        StatisticsHelper.reportEvent(getView(), "clickDetail", "20003", "detail");
    }

    public void reportLongPress() {
        StatisticsHelper.reportEvent(getView(), "longpressDetail", "20005", "detail");
    }
}
