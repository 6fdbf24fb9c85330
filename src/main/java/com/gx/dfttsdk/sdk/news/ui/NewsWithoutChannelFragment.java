/*
 * Shows a pull-to-refresh news list for one channel, with no channel bar, and splices ads into it.
 * Each load, from initData, onRefresh or onLoadMore, first requests ads for the current page into
 * cachedNews. Whether that request succeeds or fails, it then requests the channel's news. The
 * news callback merges the cached ads into the new items, updates newsList and pageIndex, and
 * stops the pull animations. setChannelId must be called before initData, because loadNews makes
 * no request while channelId is empty.
 */
package com.gx.dfttsdk.sdk.news.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gx.dfttsdk.framework.Infrastructure.bijection.RequiresPresenter;
import com.gx.dfttsdk.framework.utils.EmptyCheck;
import com.gx.dfttsdk.sdk.R;
import com.gx.dfttsdk.sdk.adapter.NewsListAdapter;
import com.gx.dfttsdk.sdk.ads.request.AdRequestManager;
import com.gx.dfttsdk.sdk.bean.News;
import com.gx.dfttsdk.sdk.bean.enumparams.RequestViewExpansionEnum;
import com.gx.dfttsdk.sdk.bean.temp.NetPageIndex;
import com.gx.dfttsdk.sdk.common.base.BaseFragment;
import com.gx.dfttsdk.sdk.common.net.callback.ResponseCallback;
import com.gx.dfttsdk.sdk.common.utils.RefreshTipHelper;
import com.gx.dfttsdk.sdk.common.widget.pulltorefresh.widget.XListView;
import com.gx.dfttsdk.sdk.common.widget.pulltorefresh.widget.XListViewListener;
import com.gx.dfttsdk.sdk.news.request.NewsRequestManager;
import com.gx.dfttsdk.sdk.news.presenter.NewsWithoutChannelFragmentPresenter;
import com.gx.dfttsdk.sdk.serverbean.DfttAdvertisment;
import com.gx.dfttsdk.sdk.serverbean.DfttNewsInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

/**
 * 不带频道栏的新闻列表fragment
 */
@RequiresPresenter(NewsWithoutChannelFragmentPresenter.class)
public class NewsWithoutChannelFragment extends BaseFragment<NewsWithoutChannelFragmentPresenter> implements XListViewListener {
    /**
     * Inflated in createContentView; onContentViewReady then looks up the list and overlay
     * container inside it.
     */
    private View rootView;// 根视图
    private XListView listView;
    private FrameLayout promContainer;
    private NewsListAdapter adapter;

    private View headerView;
    private TextView headerRefreshText;

    private String channelId;// 频道id
    /**
     * 页面分页对象
     */
    private NetPageIndex pageIndex = new NetPageIndex();

    /**
     * Number of items the last news load returned; showRefreshTip reports it in the header.
     */
    private int lastLoadCount = 0;
    /**
     * Last tip state reported by RefreshTipHelper; onRefresh reloads only while this is true, and
     * it starts true.
     */
    private boolean adVisible = true;
    /**
     * Shared with NewsListAdapter, so changes to it show up after notifyDataSetChanged; the
     * copy-on-write list also lets the click handler read it while a load replaces entries.
     */
    private CopyOnWriteArrayList<News> newsList = new CopyOnWriteArrayList<>();// 新闻列表
    /**
     * Ads from the latest ad request, cleared on every ad response and merged into the next news
     * page by pageIndex.mergeAds.
     */
    private LinkedList<News> cachedNews = new LinkedList<>();// 缓存的广告新闻
    private News newsItem = new News();
    /**
     * Vertical offset passed to showProgress and showNoData; it stays 0 in this class.
     */
    private float titleHeight = 0;

    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = true;

    /**
     * Passed to pageIndex.updateList; it is set at first load and on each accepted
     * pull-to-refresh, not on load-more.
     */
    private long lastRefreshTime = 0;
    /**
     * Size of the last news response, taken before mergeAds runs.
     */
    private int loadedNewsSize = 0;

    @Override
    protected View createContentView(ViewGroup container, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.dftt_activity_news_without_channel, container, false);
        return rootView;
    }

    @Override
    protected void onContentViewReady(View view) {
        // 列表
        this.listView = (XListView) findView(view, R.id.xlv);

        // 浮层广告
        promContainer = (FrameLayout) findView(view, R.id.fl_prom);

        // 列表的头部
        this.headerView = LayoutInflater.from(getActivity()).inflate(R.layout.dftt_layout_news_view_header, null);
        this.headerRefreshText = (TextView) headerView.findViewById(R.id.dftt_news_headview_refresh);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(pullLoadEnabled);// 默认上拉
        listView.setPullRefreshEnable(pullRefreshEnabled);
        listView.setAutoLoadEnable(false);
        // The header is added before setAdapter, which plain ListView needs for headers to show.
        listView.addHeaderView(headerView);
        adapter = new NewsListAdapter(activity, newsList);
        listView.setAdapter(adapter);

        // 界面扩展事件交给presenter处理
        setExpansionListener(getPresenter());
        // 加载广告
        loadAds(true);
        // 记录刷新时间
        lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    protected void initViews() {
        // 列表item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the position, is used as the index into newsList, and negative
                // ids are skipped.
                int index = (int) id;
                if (index >= 0) {
                    News news = newsList.get(index);
                    getPresenter().openActivity(NewsWithoutChannelFragmentPresenter.ActivityType.ACTIVITY_NEWS_DETAILS, news);
                }
            }
        });
    }

    @Override
    protected FrameLayout getOverlayContainer() {
        return promContainer;
    }

    /**
     * Stops both pull animations and redraws the list; called after each load so the
     * spinners end together with the new data.
     */
    public void refreshList() {
        resetListState();
        adapter.notifyDataSetChanged();
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // When pulling is disabled, or the tip reported itself hidden, no request is made and only
        // the animations stop, so the spinner does not hang.
        if (pullRefreshEnabled) {
            if (adVisible) {
                lastRefreshTime = System.currentTimeMillis();
                loadAds(true);
            } else {
                resetListState();
            }
        } else {
            // 没必要的刷新取消动画
            resetListState();
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Load-more also goes through the ad request first, with isRefresh false, so pageIndex
        // appends rather than replaces.
        if (pullLoadEnabled) {
            // 请求广告
            loadAds(false);
        } else {
            // 没必要的加载更多取消动画
            resetListState();
        }
    }

    /**
     * 重置列表状态
     */
    private void resetListState() {
        listView.stopRefresh();
        listView.stopLoadMore();
        // Stamps the header's last-updated text each time the spinners stop.
        listView.setRefreshTime(EmptyCheck.getCurrentTime());
    }

    /**
     * 请求广告
     *
     * @param isRefresh 是否刷新或加载更多
     */
    private void loadAds(final boolean isRefresh) {
        // 如果新闻列表为空，显示中间的等待的progressbar
        if (EmptyCheck.isEmpty(newsList)) {
            showProgress(titleHeight);
        }

        // The ad request uses the same page index as the news request that follows, so the ads
        // match that page.
        AdRequestManager.getInstance().requestAds(getActivity(), "list", null, "", "", "" + pageIndex.getIndex(), new ResponseCallback<ArrayList<DfttAdvertisment>, LinkedList<News>>() {
            @Override
            public void onSuccess(LinkedList<News> modelValue, ArrayList<DfttAdvertisment> rawValue, @Nullable Response response) {
                hideOverlay();
                // 清除缓存的广告
                cachedNews.clear();

                // 缓存广告
                if (!EmptyCheck.isEmpty(modelValue)) {
                    cachedNews.addAll(modelValue);
                }

                // 加载新闻
                loadNews(isRefresh);
            }

            @Override
            public void onError(String message, String code, @Nullable Response response, @Nullable Exception e) {
                hideOverlay();

                // 清除缓存的广告
                cachedNews.clear();

                // 加载新闻
                loadNews(isRefresh);
            }
        });
    }

    /**
     * 加载该板块新闻列表
     *
     * @param isRefresh 是刷新否加载更多
     */
    private void loadNews(final boolean isRefresh) {
        // With no channel set, this returns before any request or animation reset.
        if (StringUtils.isEmpty(channelId)) {
            return;
        }
        // 如果新闻列表为空，显示中间的等待的progressbar
        if (EmptyCheck.isEmpty(newsList)) {
            showProgress(titleHeight);
        }

        // Tells pageIndex whether this page replaces or extends the list before the request reads
        // its index.
        pageIndex.setRefresh(isRefresh);

        NewsRequestManager.getInstance().requestNews(activity, null, this.channelId, pageIndex.getIndex(), pageIndex.getPageNum(), new ResponseCallback<ArrayList<DfttNewsInfo>, LinkedList<News>>() {
            @Override
            public void onSuccess(LinkedList<News> modelValue, ArrayList<DfttNewsInfo> rawValue, @Nullable Response response) {
                if (modelValue == null) modelValue = new LinkedList<>();
                loadedNewsSize = modelValue.size();
                hideOverlayIfAttached();
                hideOverlay();

                // 本次加载的新闻数
                lastLoadCount = EmptyCheck.isEmpty(modelValue) ? 0 : modelValue.size();

                // 服务端返回的最新数据中的缓存的广告和新闻数据补到相对应的位置上
                pageIndex.mergeAds(newsList, modelValue, cachedNews);

                // With pull-to-refresh on, updateList decides, from isRefresh and lastRefreshTime,
                // whether the page replaces or extends newsList. Without it, only the paging is
                // advanced, and the tip shows only when updatePage returns true.
                if (pullRefreshEnabled) {
                    // 更新分页对象以及是否追加新闻列表
                    pageIndex.updateList(newsList, loadedNewsSize, isRefresh, lastRefreshTime);
                    refreshList();
                    if (!EmptyCheck.isEmpty(modelValue)) {
                        // Jumps to the top only on a refresh that returned items, so a load-more
                        // keeps its scroll place.
                        if (isRefresh )
                            listView.smoothScrollToPosition(0);
                    }

                    // 显示本次加载条数的提示
                    showRefreshTip(isRefresh);
                } else {
                    // 更新分页对象
                    if (pageIndex.updatePage()) {
                        // 显示本次加载条数的提示
                        showRefreshTip(isRefresh);
                    }
                    refreshList();
                }

                // 重置数据加载状态为默认
                pageIndex.setLoading(false);

                // 如果新闻列表为空，界面显示无数据状态
                if (EmptyCheck.isEmpty(newsList)) {
                    // Shown when the list is still empty after merging, for example when the first
                    // page returned nothing.
                    showNoData(RequestViewExpansionEnum.LIST, titleHeight);
                }
            }

            @Override
            public void onError(String message, String code, @Nullable Response response, @Nullable Exception e) {
                hideOverlayIfAttached();

                // 重置为默认
                pageIndex.setLoading(false);

                // 取消动画
                resetListState();

                // 如果新闻列表为空，界面显示无数据状态
                if (EmptyCheck.isEmpty(newsList)) {
                    showNoData(RequestViewExpansionEnum.LIST, titleHeight);
                }
            }
        });
    }

    /**
     * 在列表头部显示本次加载条数的提示
     *
     * @param isRefresh 是否刷新
     */
    private void showRefreshTip(final boolean isRefresh) {
        RefreshTipHelper.getInstance().showRefreshTip(headerRefreshText, lastLoadCount, new RefreshTipHelper.RefreshTipCallback() {
            @Override
            public void onTipStateChanged(boolean show) {
                // Updates adVisible, which gates the next onRefresh.
                adVisible = show;
            }

            @Override
            public void onTipFinished() {
                // Scrolls to the top again when the tip ends, but only for a refresh.
                if (isRefresh)
                    listView.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The presenter's resumed flag follows the fragment's visibility when it is shown or
        // hidden, not only the lifecycle.
        getPresenter().setResumed(!hidden);
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public boolean isPullRefreshEnabled() {
        return pullRefreshEnabled;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    public boolean isPullLoadEnabled() {
        return pullLoadEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        this.pullLoadEnabled = pullLoadEnabled;
    }
}
