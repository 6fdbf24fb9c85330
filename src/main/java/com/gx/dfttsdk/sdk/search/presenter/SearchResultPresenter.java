/*
 * Presenter for the search results screen. It pages keyword search results into the activity's
 * news list, and reports each searched keyword on the event bus so the search screen can add it to
 * history. Its no-data view triggers a fresh search through the activity's onRefresh, and tapping
 * a result opens its detail screen.
 */
package com.gx.dfttsdk.sdk.search.presenter;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gx.dfttsdk.framework.Infrastructure.expansion.manager.ExpansionManager;
import com.gx.dfttsdk.framework.log.Logger;
import com.gx.dfttsdk.framework.utils.EmptyCheck;
import com.gx.dfttsdk.sdk.R;
import com.gx.dfttsdk.sdk.bean.News;
import com.gx.dfttsdk.sdk.bean.enumparams.EventEnum;
import com.gx.dfttsdk.sdk.bean.enumparams.RequestViewExpansionEnum;
import com.gx.dfttsdk.sdk.bean.temp.NetPageIndex;
import com.gx.dfttsdk.sdk.common.base.BasePresenter;
import com.gx.dfttsdk.sdk.common.net.callback.ResponseCallback;
import com.gx.dfttsdk.sdk.common.utils.FeedRefreshHelper;
import com.gx.dfttsdk.sdk.news.presenter.NewsIntentFactory;
import com.gx.dfttsdk.sdk.search.api.SearchRequestManager;
import com.gx.dfttsdk.sdk.search.ui.SearchResultActivity;
import com.gx.dfttsdk.sdk.serverbean.DfttSearchResult;

import java.util.LinkedList;

import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

/**
 * 搜索结果列表的Presenter
 */
public class SearchResultPresenter extends BasePresenter<SearchResultActivity> implements ExpansionManager.ExpansionListener {
    /**
     * Source name sent with every search request.
     */
    public static final String SOURCE_TOUTIAO = "toutiao";

    /**
     * Paging state shared across calls; a refresh resets it, and each response appends to it.
     */
    private NetPageIndex pageIndex = new NetPageIndex();
    /**
     * Value stored back by updateTimestamp from FeedRefreshHelper.
     */
    private long lastUpdateTime = 0;// 信息流的最后刷新记录值
    private float titleHeight = 0;

    protected void onCreate(@NonNull SearchResultActivity view, Bundle savedInstanceState) {
        super.onCreate(view, savedInstanceState);
        // Title bar height, used as the offset for the no-data view so it sits below the title.
        titleHeight = getView().getResources().getDimension(R.dimen.dftt_activity_title_height);
    }

    public void updateTimestamp() {
        lastUpdateTime = FeedRefreshHelper.updateRefreshTime(getView(), lastUpdateTime);
    }

    /**
     * 搜索
     *
     * @param isRefresh 是否刷新
     * @param keyword   关键字
     */
    public void search(final boolean isRefresh, boolean isContinued, String keyword) {
        // An empty keyword makes no request, posts no event and clears no list.
        if (!StringUtils.isEmpty(keyword)) {
            if (isRefresh) {
                // A new search starts from the first page with an empty list; a continued load
                // keeps both.
                pageIndex.reset();
                getView().getNewsList().clear();
            }
            // The shared busEvent is filled and posted on every search, including load-more pages.
            busEvent.data = keyword;
            busEvent.type = EventEnum.ACTIVITY_SEARCH_RESULT_KEYWORD;
            eventBus.post(busEvent);

            // The page index's refresh flag comes from isContinued, while isRefresh alone controls
            // the reset and clearing above.
            pageIndex.setRefresh(isContinued);
            SearchRequestManager.getInstance().requestSearch(getView(), isRefresh, keyword, SOURCE_TOUTIAO, new ResponseCallback<DfttSearchResult, LinkedList<News>>() {

                @Override
                public void onSuccess(LinkedList<News> modelValue, DfttSearchResult rawData, @Nullable Response response) {
                    getView().getViewExpansion().hideOverlay();
                    pageIndex.appendNews(getView().getNewsList(), modelValue);

                    pageIndex.setLoading(false);
                    // A load-more that returns nothing skips the redraw, but a refresh always
                    // redraws so the cleared list shows as empty.
                    if (!EmptyCheck.isEmpty(modelValue) || isRefresh)
                        getView().refreshList();

                    // Checked against the whole list, so an empty later page does not hide results
                    // already shown.
                    if (EmptyCheck.isEmpty(getView().getNewsList()))
                        getView().getViewExpansion().showNoData(RequestViewExpansionEnum.SEARCH_RESULT, titleHeight);
                }

                @Override
                public void onError(String message, String code, @Nullable Response response, @Nullable Exception e) {
                    // On error the list is not redrawn; only loading ends, and no-data appears if
                    // nothing is listed.
                    pageIndex.setLoading(false);
                    if (EmptyCheck.isEmpty(getView().getNewsList()))
                        getView().getViewExpansion().showNoData(RequestViewExpansionEnum.SEARCH_RESULT, titleHeight);
                }
            });
        }
    }

    @Override
    public void onExpansionEvent(Object type) {
        // The event is cast to RequestViewExpansionEnum; other types would throw here.
        onViewExpansion((RequestViewExpansionEnum) type);
    }


    /**
     * 界面扩展事件处理
     *
     * @param rvee 事件类型
     */
    public void onViewExpansion(RequestViewExpansionEnum rvee) {
        if (!EmptyCheck.isEmpty(rvee)) {
            Logger.log(rvee);
            switch (rvee) {
                case SEARCH_RESULT:
                    // Tapping the no-data view runs the activity's refresh, which searches again.
                    getView().onRefresh();
                    break;
            }
        }
    }

    /**
     * 页面跳转
     *
     * @param type     目标类型，如模块、活动、服务等
     * @param category 带的内容，如新闻详情，视频详情，电台详情
     */
    public void navigate(ActivityType type, Object category) {
        // 创建意图
        Intent intent = new Intent();
        // 将需要使用的值传递过去
        switch (type) {
            case ACTIVITY_NEWS_DETAILS:
                News item = (News) category;
                if (!EmptyCheck.isEmpty(item)) {
                    Logger.log(item);
                    // The factory builds the detail intent from the news item; a null result
                    // starts nothing.
                    Intent newsIntent = NewsIntentFactory.buildDetailIntent(getView(), intent, item);
                    if (!EmptyCheck.isEmpty(newsIntent))
                        this.startActivity(newsIntent);
                }
                break;
        }
    }

    /**
     * 界面跳转请求对象枚举
     */
    public enum ActivityType {
        ACTIVITY_NEWS_DETAILS,
    }

    @Override
    protected boolean isDefaultMode() {
        // Returns the opposite of the base class's default.
        return !super.isDefaultMode();
    }
}
