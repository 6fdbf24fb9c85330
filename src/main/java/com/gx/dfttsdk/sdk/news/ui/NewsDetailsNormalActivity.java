/*
 * Native news detail screen. A scroll view holds the article web view, a top and a middle ad slot,
 * and a list of hot news. After the presenter loads the article, it pushes hot news in through
 * addHotNews and related news through setRelatedNews. Each non-empty addHotNews asks
 * AdExposureReporter to fill the ad slots. Scroll and layout-change listeners recompute which list
 * items are on screen into displayedItems. They then pass that set, with the scroll view's hit
 * rect, to the presenter for exposure reports. A Handler bound to this activity forwards its
 * messages to the presenter and is emptied on destroy.
 */
package com.gx.dfttsdk.sdk.news.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gx.dfttsdk.framework.Infrastructure.bijection.RequiresPresenter;
import com.gx.dfttsdk.framework.log.Logger;
import com.gx.dfttsdk.framework.utils.EmptyCheck;
import com.gx.dfttsdk.sdk.R;
import com.gx.dfttsdk.sdk.adapter.NewsAdapter;
import com.gx.dfttsdk.sdk.ads.exposure.AdExposureReporter;
import com.gx.dfttsdk.sdk.bean.News;
import com.gx.dfttsdk.sdk.bean.enumparams.NewsLinkUIEnum;
import com.gx.dfttsdk.sdk.bean.temp.ExposureItem;
import com.gx.dfttsdk.sdk.common.base.BaseActivity;
import com.gx.dfttsdk.sdk.common.view.DfttOtherListView;
import com.gx.dfttsdk.sdk.common.view.ObservableScrollView;
import com.gx.dfttsdk.sdk.news.presenter.FontSizeReporter;
import com.gx.dfttsdk.sdk.news.presenter.NewsDetailsNormalPresenter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

@RequiresPresenter(value = NewsDetailsNormalPresenter.class)
public class NewsDetailsNormalActivity extends BaseActivity<NewsDetailsNormalPresenter> implements Handler.Callback {

    public static final String EXTRA_NEWS_INFO = "NEWS_INFO";
    private View rootView;
    private TextView backView;
    private TextView sizeView;
    private View hotNewsTitleLayout;
    private TextView hotNewsTitle;

    private FrameLayout topAdsLayout; // 上广告位
    private FrameLayout middleAdsLayout;//中间广告位

    private News news;
    /**
     * This is the adapter's backing list and the index space for item-click ids. It is mutated in
     * place, followed by notifyDataSetChanged.
     */
    private LinkedList<News> hotNewsList = new LinkedList<>();
    private NewsAdapter newsAdapter;

    private WebView webView;
    private ObservableScrollView scrollView;
    private DfttOtherListView listView;

    private LinkedList<News> relatedNewsList = new LinkedList<>();
    /**
     * Filled by AdExposureReporter.updateVisibleItems with the items currently on screen. It is
     * cleared whenever the ad positions change.
     */
    private CopyOnWriteArrayList<ExposureItem> displayedItems = new CopyOnWriteArrayList<ExposureItem>();
    /**
     * List positions of inserted ads, replaced as a whole from onAdPositionsChanged.
     */
    private ArrayList<Integer> adPositions = new ArrayList<>();

    private Intent intent;
    /**
     * Created with this activity as its callback, so every message goes to handleMessage below.
     */
    private Handler handler = new Handler(this);

    /**
     * A one-way latch: the middle ad is exposed at most once per activity instance, and nothing
     * here resets it.
     */
    private boolean adShown = false;//是否已显示广告

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dftt_activity_news_detail_normal);
        // The presenter receives expansion callbacks before any view is looked up or loaded.
        getExpansionHelper().setCallback(getPresenter());
        // 找到需要的控件
        findViews();
        // This must follow findViews, because it uses listView and webView. Listeners are bound
        // only after the adapter is in place.
        loadFromIntent();
        bindListeners();
    }

    private void bindListeners() {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().reportDetailClick();
            }
        });
        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                getPresenter().reportLongPress();
                // Returning false leaves the long press unconsumed, so the normal click handling
                // can still run when the finger lifts.
                return false;
            }
        });
        // 返回
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().reportBackClick();
                onBackPressed();
            }
        });
        // 字体大小
        sizeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Despite the field name and the comment above, this tap opens the presenter's
                // share dialog.
                getPresenter().showShareDialog();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter id is used as an index into hotNewsList. Negative ids, such as those
                // of list header or footer rows, are ignored.
                int index = (int) id;
                if (index >= 0) {
                    News news = hotNewsList.get(index);
                    // Items whose link UI is AD go to the ad flow. Every other item opens another
                    // detail screen.
                    if (NewsLinkUIEnum.AD == news.getNewsLinkUI()) {
                        getPresenter().onActivityAction(NewsDetailsNormalPresenter.ActivityType.ACTIVITY_ADS, news);
                    } else {
                        getPresenter().onActivityAction(NewsDetailsNormalPresenter.ActivityType.ACTIVITY_NEWS_DETAILS, news);
                    }
                }
            }
        });
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                Rect rect = new Rect();
                // The scroll view's bounds in its parent's coordinates, which the presenter uses
                // as the visible area.
                scrollView.getHitRect(rect);
                //判断中间广告是否可曝光
                boolean visible = middleAdsLayout.getLocalVisibleRect(new Rect());
                if (visible && !adShown) {
                    adShown = true;
                    //曝光中间广告
                    AdExposureReporter.getInstance().exposeMiddleAd();
                }
                //更新listitems数据
                AdExposureReporter.getInstance().updateVisibleItems(listView, hotNewsList, displayedItems, adPositions);
                // updateVisibleItems has just refreshed displayedItems, so the presenter sees the
                // set for the current scroll offset.
                getPresenter().reportVisibleAds(rect, displayedItems);
            }
        });
        // Layout changes, for example after new hot news or ads are bound, repeat the visibility
        // pass. Items already on screen are then counted without any scroll.
        listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect rect = new Rect();
                scrollView.getHitRect(rect);
                //更新listitems数据
                AdExposureReporter.getInstance().updateVisibleItems(listView, hotNewsList, displayedItems, adPositions);
                getPresenter().reportVisibleAds(rect, displayedItems);
            }
        });
    }

    public void loadFromIntent() {
        intent = getIntent();
        news = intent.getParcelableExtra(EXTRA_NEWS_INFO);
        Logger.print(news);
        newsAdapter = new NewsAdapter(this, hotNewsList);
        // The list is shown without the delete, label and header features that the adapter
        // otherwise offers.
        newsAdapter.setDeleteEnabled(false);
        newsAdapter.setLabelEnabled(false);
        newsAdapter.setHeaderEnabled(false);
        listView.setAdapter(newsAdapter);
        getPresenter().load(webView, news);
        getPresenter().recordNewsView(news);
        FontSizeReporter.applyFontSize(webView);
    }

    private void findViews() {
        rootView = findViewById(R.id.root);
        backView = findView(R.id.dftt_newschilprimmaryddetail_tv_back);
        sizeView = findView(R.id.dftt_newschilprimmaryddetail_tv_size);
        webView = findView(R.id.dftt_newschilprimmaryddetail_web_news);
        hotNewsTitleLayout = findView(R.id.ll_hotnews_title);
        hotNewsTitle = findView(R.id.dftt_newschilprimmaryddetail_tv_hotnews);
        scrollView = findView(R.id.dftt_newschilprimmaryddetail_scrollview);
        listView = findView(R.id.dftt_newschilprimmaryddetail_lv);
        topAdsLayout = findView(R.id.fl_ads_top);
        middleAdsLayout = findView(R.id.fl_ads_middle);
    }

    @Override
    public boolean handleMessage(Message msg) {
        getPresenter().handleMessage(msg);
        // Returning false lets the Handler's own handleMessage run as well after the presenter has
        // seen the message.
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes every pending message and callback, so none reach the presenter after the
            // activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public void addHotNews(LinkedList<News> newsList) {
        // This appends, so earlier items stay. The title row is visible only while the list holds
        // something.
        hotNewsList.addAll(newsList);
        hotNewsTitleLayout.setVisibility(EmptyCheck.isEmpty(hotNewsList) ? View.GONE : View.VISIBLE);
        if (!EmptyCheck.isEmpty(hotNewsList)) {
            hotNewsTitle.setText("热点新闻");
            newsAdapter.notifyDataSetChanged();
            // Each non-empty batch scrolls back to the top and reloads the ads against the
            // enlarged list.
            scrollToTop();
            loadAds();
        }
    }

    public void loadAds() {
        // The related news is read as it stands at this call, so setRelatedNews must run before
        // addHotNews for it to take part.
        AdExposureReporter.getInstance().loadAds(this, relatedNewsList, topAdsLayout, middleAdsLayout, hotNewsList, picOptions, new AdExposureReporter.AdListener() {
            @Override
            public void onDataChanged(News topNews, News middleNews, CopyOnWriteArrayList<News> bannerNews, LinkedList<News> adInsertList) {
                newsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAdClick(FrameLayout parent, News news) {
                getPresenter().onActivityAction(NewsDetailsNormalPresenter.ActivityType.ACTIVITY_ADS, news);
            }

            @Override
            public void onAdPositionsChanged(ArrayList<Integer> positions) {
                // Old visible items are dropped before recomputing, because their positions may no
                // longer match the new ad layout.
                displayedItems.clear();
                adPositions.clear();
                adPositions.addAll(positions);
                AdExposureReporter.getInstance().updateVisibleItems(listView, hotNewsList, displayedItems, adPositions);
            }
        });
    }

    public void scrollToTop() {
        scrollView.fullScroll(View.FOCUS_UP);
    }

    public WebView getWebView() {
        return webView;
    }

    public LinkedList<News> getHotNewsList() {
        return hotNewsList;
    }

    public News getNews() {
        return news;
    }

    public void setRelatedNews(LinkedList<News> relatedNewsList) {
        // The list is always cleared first, so a null or empty argument leaves no related news.
        this.relatedNewsList.clear();
        if (!EmptyCheck.isEmpty(relatedNewsList)) {
            this.relatedNewsList.addAll(relatedNewsList);
        }
    }
}
