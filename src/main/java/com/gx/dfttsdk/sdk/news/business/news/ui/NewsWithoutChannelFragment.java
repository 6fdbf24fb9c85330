/*
 * Shows a pull-to-refresh, paged news list for one news type, with no channel bar. Each refresh or
 * page load starts an ads request and a news request together. Each callback increments
 * requestCount, and the one that brings it to FINISH_REQUEST_NEWS_ADS picks onNewsSuccess or
 * onNewsError; both reset the counter. Results are merged through netPageIndex into newsList, the
 * same list the adapter draws, so that list is only changed in place and then followed by
 * notifyDataSetChanged. The news type and the refresh and load-more switches come from outside
 * through the synchronized setters.
 */
package com.gx.dfttsdk.sdk.news.business.news.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gx.dfttsdk.news.core.common.infrastructure.bijection.BindPresenter;
import com.gx.dfttsdk.news.core_framework.data.callback.base.NetCallback;
import com.gx.dfttsdk.news.core_framework.log.DebugLog;
import com.gx.dfttsdk.news.core_framework.net.okhttputils.HttpClientHolder;
import com.gx.dfttsdk.news.core_framework.utils.NullCheckUtils;
import com.gx.dfttsdk.news.core_framework.utils.TimeUtils;
import com.gx.dfttsdk.news.core_framework.utils.commons_lang3_simple.StringUtils;
import com.gx.dfttsdk.sdk.news.R;
import com.gx.dfttsdk.sdk.news.bean.News;
import com.gx.dfttsdk.sdk.news.bean.enumparams.RequestViewExpansionEnum;
import com.gx.dfttsdk.sdk.news.bean.temp.NetPageIndex;
import com.gx.dfttsdk.sdk.news.business.adapter.NewsListAdapter;
import com.gx.dfttsdk.sdk.news.business.ads.presenter.AdsRequestManager;
import com.gx.dfttsdk.sdk.news.business.news.model.NewsDataService;
import com.gx.dfttsdk.sdk.news.business.news.presenter.NewsWithoutChannelFragmentPresenter;
import com.gx.dfttsdk.sdk.news.common.utils.RefreshAnimUtils;
import com.gx.dfttsdk.sdk.news.common.base.BaseFragment;
import com.gx.dfttsdk.sdk.news.common.help.OnViewInitFinishListener;
import com.gx.dfttsdk.sdk.news.common.widget.pulltorefresh.widget.XListView;
import com.gx.dfttsdk.sdk.news.common.widget.pulltorefresh.widget.XListViewListener;
import com.gx.dfttsdk.sdk.news.serverbean.DfttNewsInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;

/**
 * <p/>
 * 不带频道的新闻列表页面，支持通用的下拉动画和上拉分页加载
 *
 */
@BindPresenter(NewsWithoutChannelFragmentPresenter.class)
public class NewsWithoutChannelFragment extends BaseFragment<NewsWithoutChannelFragmentPresenter> implements XListViewListener {

  private View view;
  private XListView xlv;
  private View xlvHeader;
  private TextView refreshHeadView;
  private FrameLayout flProm;


  /**
   * Holds the page index, page size, refresh mode and loading flag, and merges fetched news and
   * ads into newsList; a fresh instance replaces it when the list is cleared.
   */
  private NetPageIndex netPageIndex = new NetPageIndex();


  /**
   * One ads callback plus one news callback must both arrive before a fetch round is finished.
   */
  private static final int FINISH_REQUEST_NEWS_ADS = 2;

  private NewsListAdapter newsAdapter;
  /**
   * Count of news items in the last successful round, handed to the header animation.
   */
  private int refreshSize = 0;
  /**
   * False while the refresh header animation runs; onRefresh ignores pulls until it turns true
   * again.
   */
  private boolean isAnimatorisRefreshEnd = true;

  /**
   * Backing list shared with newsAdapter, so it must stay the same instance.
   */
  private CopyOnWriteArrayList<News> newsList = new CopyOnWriteArrayList<>();
  /**
   * News from the latest news response, held here until the ads callback has also arrived.
   */
  private LinkedList<News> tempCacheNewsList = new LinkedList<>();
  /**
   * Ads from the latest ads response, merged into newsList together with the news.
   */
  private LinkedList<News> adsList = new LinkedList<>();

  private News news = new News();

  /**
   * Top margin passed to the progress and error pages.
   */
  private float marginTop = 0.0F;

  //参数
  private String newsType;
  private boolean refreshEnable = true;
  private boolean loadMoreEnable = true;

  /**
   * Receives the list view from scrollableContainer so an outer container can follow its
   * scrolling.
   */
  private OnViewInitFinishListener onViewInitFinishListener;

  private AdsRequestManager adsRequestManager;

  //point
  private long upRefreshTime = 0l;
  /**
   * Set to the fetched news count and passed to NetPageIndex.updateNews.
   */
  private int lastVisibilePosition = 0;
  //锁定两个请求需要的总数，当开启事务时需要同步该参数
  private volatile int requestCount = 0;

  @Override
  protected View onCreateView(ViewGroup container, Bundle savedInstanceState) {
    this.view = baseLayoutInflater.inflate(R.layout.shdsn_activity_news_without_channel, container, false);
    return view;
  }

  @Override
  protected void initViews(View view) {
    xlv = $(view, R.id.xlv);
    flProm = $(view, R.id.fl_prom);
    // Inflated without a parent because addHeaderView attaches it; its TextView shows the refresh
    // result animation.
    xlvHeader = LayoutInflater.from(getActivity()).inflate(R.layout.shdsn_layout_news_view_header, null);
    refreshHeadView = (TextView) xlvHeader.findViewById(R.id.dftt_news_headview_refresh);
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    xlv.setXListViewListener(this);
    // The adapter does not exist yet, so this call only applies the pull flags to the list view.
    updateChildViewRefreshLoad();
    // Automatic loading is off, so paging happens only when the user pulls up.
    xlv.setAutoLoadEnable(false);
    xlv.addHeaderView(xlvHeader);
    newsAdapter = new NewsListAdapter(ctx, newsList);
    xlv.setAdapter(newsAdapter);
    scrollableContainer();
    setOnErrorRetryListener(getPresenter());
    // First fetch runs in refresh mode; if no news type was set before this, the news half
    // finishes at once and the round ends in onNewsError.
    updateDataFromServer(true);
    // Stored as the refresh time that onNewsSuccess later passes to updateNews.
    upRefreshTime = System.currentTimeMillis();
    getPresenter().sendNewsTypeStatistics(newsType);
  }

  @Override
  protected void setViewListener() {
    xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, not the position, is used as the index into newsList, so the header row does
        // not shift it; negative ids are skipped.
        int temPosi = (int) id;
        if (temPosi >= 0) {
          News news = newsList.get(temPosi);
          getPresenter().openActivity(NewsWithoutChannelFragmentPresenter.ActivityType.ACTIVITY_NEWS_DETAILS, news);
        }
      }
    });

    xlv.setOnItemClickRelativePointListener(getPresenter());
  }

  @Override
  protected FrameLayout getFrameLayoutPromView() {
    return flProm;
  }

  /**
   * 通知更新界面。同步方法
   */
  public synchronized void notifyDataSetChanged() {
    // Stops both the refresh and the load-more indicators before redrawing the rows.
    onLoadOver();
    if (!NullCheckUtils.isNull(newsAdapter)) {
      newsAdapter.notifyDataSetChanged();
    }
  }

  /**
   * 刷新下拉重新获取列表数据
   */
  @Override
  public void onRefresh() {
    if (refreshEnable) {
      // A pull during the result animation starts no fetch; the indicator is stopped when the
      // animation ends.
      if (isAnimatorisRefreshEnd) {
        upRefreshTime = System.currentTimeMillis();
        if (!NullCheckUtils.isNull(newsList) && !NullCheckUtils.isNull(xlv)) {
          xlv.setSelection(0);
        }
        updateDataFromServer(true);
      }
    } else {
      // With refresh switched off the pull indicator is stopped at once.
      onLoadOver();
    }
  }

  /**
   * 加载下拉加载分页
   */
  @Override
  public void onLoadMore() {
    if (loadMoreEnable) {
      updateDataFromServer(false);
    } else {
      onLoadOver();
    }
  }

  /**
   * 同步方法,加载完成
   */
  private synchronized void onLoadOver() {
    if (!NullCheckUtils.isNull(xlv)) {
      xlv.stopRefresh();
      xlv.stopLoadMore();
      xlv.setRefreshTime(TimeUtils.currentTime());
    }
  }

  /**
   * 请求数据同值于本地方法，isRefresh为true为下拉刷新，否则上拉加载分页
   *
   * @param isRefresh
   */
  private synchronized void updateDataFromServer(final boolean isRefresh) {
    if (NullCheckUtils.isNull(newsList)) {
      showProgressPage(marginTop);
    }
    netPageIndex.setRefresh(isRefresh);
    DebugLog.d("netPageIndex>>" + netPageIndex);
    //init ads and news;
    adsList.clear();
    tempCacheNewsList.clear();
    if (adsRequestManager == null) {
      adsRequestManager = AdsRequestManager.getInstance();
    }
    // Ads are asked for the current page index as text; this callback and the news callback may
    // arrive in either order.
    adsRequestManager.requestAds(this, AdsRequestManager.AdsRequestType.LIST, null, newsType, "", netPageIndex.getPageIndex() + "", new AdsRequestManager.AdsRequestListener() {
      @Override
      public void onSuccess(ArrayList<News> adsList, ArrayList<News> othersList, String activity, String activityImg, String count, AdsRequestManager.AdsRequestType requestPosi) {
        dismissErrorPage();
        NewsWithoutChannelFragment.this.adsList.clear();
        if (!NullCheckUtils.isNull(adsList)) {
          NewsWithoutChannelFragment.this.adsList.addAll(adsList);
        }
        // Example: if news answered first the counter goes from 1 to 2 here and this callback ends
        // the round; otherwise it goes from 0 to 1 and the news callback ends it.
        requestCount++;
        if (requestCount == FINISH_REQUEST_NEWS_ADS) {
          //比对新闻是否为空
          if (!NullCheckUtils.isEmpty(tempCacheNewsList)) {
            onNewsSuccess(isRefresh);
          } else {
            onNewsError();
          }
        }
      }

      @Override
      public void onFailure(String errorCode, String errorInfo) {
        dismissErrorPage();
        // A failed ads request still counts as its half of the round, and the news is then merged
        // with no ads.
        NewsWithoutChannelFragment.this.adsList.clear();
        requestCount++;
        if (requestCount == FINISH_REQUEST_NEWS_ADS) {
          if (!NullCheckUtils.isEmpty(tempCacheNewsList)) {
            onNewsSuccess(isRefresh);
          } else {
            onNewsError();
          }
        }
      }
    });
    getNewsDataFromServer(isRefresh);
  }

  private synchronized void getNewsDataFromServer(final boolean isRefresh) {
    // Without a news type no request is sent, but this half still counts as done, so once ads
    // answer the round ends in onNewsError.
    if (StringUtils.isEmpty(newsType)) {
      requestCount++;
      if (requestCount == FINISH_REQUEST_NEWS_ADS) {
        onNewsError();
      }
      return;
    }
    if (NullCheckUtils.isNull(newsList)) {
      showProgressPage(marginTop);
    }
    DebugLog.d("netPageIndex>>" + netPageIndex);
    NewsDataService.getInstance().requestNews(ctx, null, newsType, netPageIndex.getPageIndex(), netPageIndex.getPageSize(), new NetCallback<LinkedList<News>, ArrayList<DfttNewsInfo>>() {
      @Override
      public void onSuccess(LinkedList<News> newsList, ArrayList<DfttNewsInfo> list, @Nullable Response response) {

        // The response replaces the buffer; a null list leaves it empty.
        tempCacheNewsList.clear();
        if (!NullCheckUtils.isNull(newsList)) {
          NewsWithoutChannelFragment.this.tempCacheNewsList.addAll(newsList);
        }
        requestCount++;
        if (requestCount == FINISH_REQUEST_NEWS_ADS) {
          onNewsSuccess(isRefresh);
        }
      }

      @Override
      public void onError(String errCode, String errMsg, @Nullable Response response, @Nullable Exception e) {
        // A failed news request still completes its half; if ads are already in, the round ends as
        // an error.
        requestCount++;
        if (requestCount == FINISH_REQUEST_NEWS_ADS) {
          onNewsError();
        }
      }
    });
  }

  /**
   * 同步方法,列表获取新闻数据成功数据
   *
   * @param isRefresh
   */
  private synchronized void onNewsSuccess(boolean isRefresh) {
    //进行result的整理
    lastVisibilePosition = tempCacheNewsList.size();
    dismissProgressPage();
    dismissErrorPage();
    // Example: a response of 10 items gives refreshSize 10, which the header animation receives.
    refreshSize = !NullCheckUtils.isNull(tempCacheNewsList) ? tempCacheNewsList.size() : 0;
    // Merges the buffered news and ads into newsList according to the page state before updateNews
    // positions them.
    netPageIndex.mergeNews(newsList, tempCacheNewsList, adsList);
    if (refreshEnable) {
      netPageIndex.updateNews(newsList, lastVisibilePosition, isRefresh, upRefreshTime);
      if (!NullCheckUtils.isNull(tempCacheNewsList)) {
        notifyDataSetChanged();
        if (isRefresh) {
          xlv.smoothScrollToPosition(0);
        }
      }
      showRefreshAnim(isRefresh);
    } else {
      notifyDataSetChanged();
      // With refresh switched off the animation plays only when netPageIndex reports further
      // pages.
      if (netPageIndex.hasMore()) {//has more than the current fetch
        showRefreshAnim(isRefresh);
      }
    }
    // Clears the loading flag on the page index once this round's results are merged.
    netPageIndex.setLoading(false);
    //新闻请求异常时，显示空页面
    if (NullCheckUtils.isNull(newsList)) {
      showErrorPage(RequestViewExpansionEnum.LIST, marginTop);
    }
    // Resetting the counter lets the next round count its two callbacks from zero.
    this.requestCount = 0;
  }

  /**
   * 同步方法,列表获取新闻数据失败
   */
  private synchronized void onNewsError() {
    dismissProgressPage();
    netPageIndex.setLoading(false);
    netPageIndex.mergeNews(newsList, null, null);
    onLoadOver();
    // No animation runs on failure, so the next pull is allowed right away.
    isAnimatorisRefreshEnd = true;
    if (NullCheckUtils.isNull(newsList)) {
      showErrorPage(RequestViewExpansionEnum.LIST, marginTop);
    }
    this.requestCount = 0;
  }

  /**
   * 根据mode判断是否为下拉下拉刷新还是下一页
   *
   * @param mode
   */
  private synchronized void showRefreshAnim(final boolean mode) {
    // The header animates with the fetched count; when it ends the loading indicators stop and the
    // animation flag takes the state it reports.
    RefreshAnimUtils.getInstance().startAnim(refreshHeadView, refreshSize, new RefreshAnimUtils.AnimListener() {
      @Override
      public void onAnimStart() {
        if (mode) {
          xlv.smoothScrollToPosition(0);
        }
      }

      @Override
      public void onAnimEnd(boolean animRefreshState) {
        onLoadOver();
        isAnimatorisRefreshEnd = animRefreshState;
      }
    });
  }

  /**
   * 将列表控件回调给外部容器
   */
  private synchronized void scrollableContainer() {
    if (onViewInitFinishListener != null) {
      // Called from initData after the adapter is set, so the listener receives a list view that
      // is ready.
      onViewInitFinishListener.onInitFinish(xlv);
    }
  }

  /**
   * 显示状态改变时通知Presenter
   *
   * @param hidden
   */
  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // The presenter is told the page is visible whenever the fragment is not hidden.
    getPresenter().setVisible(!hidden);
  }

  /**
   * 同步方法,设置要显示的新闻类型
   */
  public synchronized void setNewsType(String type) {
    setNewsType(type, false);
  }

  /**
   * 同步方法,设置要显示的新闻类型
   */
  public synchronized void setNewsType(String newsType, boolean isNeedClearNewsList) {
    // The new type is used by the next fetch; nothing is requested here.
    this.newsType = newsType;
    setNeedClearNewsList(isNeedClearNewsList);
  }

  /**
   * 同步方法,获取当前的新闻类型
   */
  public synchronized String getNewsType() {
    return newsType;
  }

  /**
   * 同步方法,获取当前是否允许下拉刷新
   */
  public synchronized boolean isRefreshEnable() {
    return refreshEnable;
  }

  public synchronized void setNeedClearNewsList(boolean clearNewsList) {
    if (clearNewsList) {
      // A fresh NetPageIndex restarts paging, and the list is cleared in place so the adapter
      // keeps the same list.
      netPageIndex = new NetPageIndex();
      newsList.clear();
      notifyDataSetChanged();
      isAnimatorisRefreshEnd = true;
    }
  }

  /**
   * 同步方法,设置当前是否允许下拉刷新
   *
   * @param refreshEnable
   */
  public synchronized void setRefreshEnable(boolean refreshEnable) {
    this.refreshEnable = refreshEnable;
    updateChildViewRefreshLoad();
  }

  /**
   * 同步方法,获得是否允许上拉加载分页
   */
  public synchronized boolean isLoadMoreEnable() {
    return loadMoreEnable;
  }

  /**
   * 同步方法,设置当前是否允许上拉加载分页
   *
   * @param loadMoreEnable
   */
  public synchronized void setLoadMoreEnable(boolean loadMoreEnable) {
    this.loadMoreEnable = loadMoreEnable;
    updateChildViewRefreshLoad();
  }

  /**
   * 同步方法,设置当Fragment创建完成事件回调
   */
  public synchronized void setOnViewInitFinishListener(OnViewInitFinishListener listener) {
    onViewInitFinishListener = listener;
  }

  /**
   * 同步方法,设置是否需要下拉或上拉时，修改内部的控件样式。
   */
  private synchronized void updateChildViewRefreshLoad() {
    // Before initViews the list view is null and only the stored flags change; initData applies
    // them later.
    if (xlv != null) {
      xlv.setPullLoadEnable(loadMoreEnable);
      xlv.setPullRefreshEnable(refreshEnable);
      if (newsAdapter != null) {
        newsAdapter.notifyDataSetChanged();
        // When the list has items, it jumps back to the top 100 ms later through the handler from
        // HttpClientHolder.
        if (!NullCheckUtils.isNull(newsList)) {
          // 延迟100毫秒后回到列表顶部
          HttpClientHolder.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
              xlv.setSelection(0);
            }
          }, 100);
        }
      }
    }
  }

  /**
   * 同步方法,发送页面浏览统计
   *
   * @param newsType
   */
  public synchronized void notifyPageShowStatics(String newsType) {
    getPresenter().sendNewsTypeStatistics(newsType);
  }

  /**
   * 同步方法,通知新添加到父容器中的fragment同步滑动状态到顶部
   */
  public void notifyCurrentPageScrolltop() {
    // Reapplies the pull switches, which also scrolls a non-empty list back to the top.
    updateChildViewRefreshLoad();
  }

}
