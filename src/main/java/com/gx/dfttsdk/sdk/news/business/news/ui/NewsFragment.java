/*
 * Hosts the news home screen: a tabbed pager whose pages are built from a column list, with a tab
 * strip, a channel-manager arrow and a promotion area. initData asks the presenter to load
 * columns, and initCvp turns a column list into one page per usable column, chosen by type, then
 * selects page 0. Page changes, tab clicks and the arrow are passed to the presenter together with
 * the ColumnTag behind the page. getColumnOfPage finds that ColumnTag by repeating initCvp's
 * filter, which keeps page indexes and columns aligned. titleColumnShow controls whether the tab
 * strip and arrow are visible, the refresh and load-more flags, and whether paging is forbidden.
 */
package com.gx.dfttsdk.sdk.news.business.news.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.gx.dfttsdk.news.core.common.infrastructure.bijection.BindPresenter;
import com.gx.dfttsdk.news.core_framework.utils.NullCheckUtils;
import com.gx.dfttsdk.news.core_framework.utils.commons_lang3_simple.StringUtils;
import com.gx.dfttsdk.sdk.news.R;
import com.gx.dfttsdk.sdk.news.bean.ColumnTag;
import com.gx.dfttsdk.sdk.news.bean.News;
import com.gx.dfttsdk.sdk.news.bean.enumparams.NewsLinkUIEnum;
import com.gx.dfttsdk.sdk.news.business.news.presenter.NewsFragmentPresenter;
import com.gx.dfttsdk.sdk.news.business.service.preload.PreloadHtmlUtils;
import com.gx.dfttsdk.sdk.news.common.helper.NewsShareHelper;
import com.gx.dfttsdk.sdk.news.common.base.BaseFragment;
import com.gx.dfttsdk.sdk.news.common.help.OnViewInitFinishListener;
import com.gx.dfttsdk.sdk.news.common.help.OnViewRefreshLoadmoreListener;
import com.gx.dfttsdk.sdk.news.common.widget.smarttablayout.SmartTabLayout;
import com.gx.dfttsdk.sdk.news.common.widget.videoplayer.JCVideoPlayer;
import com.gx.dfttsdk.sdk.news.common.widget.viewpage.CustomViewPager;
import com.gx.dfttsdk.sdk.news.common.widget.viewpage.NewsPage;
import com.gx.dfttsdk.sdk.news.global.listener.OnNewsItemClickListener;

import java.util.ArrayList;
import java.util.LinkedList;

@BindPresenter(presenter = NewsFragmentPresenter.class)
public class NewsFragment extends BaseFragment<NewsFragmentPresenter> {
    private View view;
    private ViewGroup flRoot;
    private FrameLayout flProm;                      //  活动信息
    private CustomViewPager customViewPager;         //  新闻viewpager、专题标签viewpager
    private RelativeLayout rlNewsArrow;              //  右箭头的布局
    private NewsPage currentPage;                    //  当前展示页面
    /**
     * These are the built pages in pager order, so index i here is page i of customViewPager.
     */
    private ArrayList<NewsPage> views = new ArrayList<>();
    private PreloadHtmlUtils preloadHtmlUtils;
    /**
     * This is a copy of the columns given to initCvp, and it also keeps entries that produced no
     * page. Positions here can therefore differ from page indexes, and getColumnOfPage maps one to
     * the other.
     */
    private LinkedList<ColumnTag> columnList = new LinkedList<>();
    private OnNewsItemClickListener onNewsItemClickListener;
    private OnViewInitFinishListener onViewInitFinishListener;
    private OnViewRefreshLoadmoreListener onViewRefreshLoadmoreListener;

    private int defaultSelectedIndex = 0;
    private int currentSelectedIndex = defaultSelectedIndex;
    private SmartTabLayout smartTabLayout;
    private boolean refreshEnable = true;
    private boolean loadMoreEnable = true;
    private boolean titleColumnShow = true;
    /**
     * This is true while the pager is scrolling. During that time updateTitleColumnStatus does not
     * touch the forbid flag, and it is reapplied when the scroll state returns to 0.
     */
    private boolean isViewPageScroll = false;

    /**
     * This is false from each onCreateView until the end of setViewListener, and while it is false
     * updateTitleColumnStatus returns at once.
     */
    private boolean isAfterResume = false;

    private boolean isProgressPageShow = true;

    @Override
    protected View onCreateView(ViewGroup rootContainer, Bundle savedInstanceState) {
        view = baseLayoutInflater.inflate(R.layout.shdsn_fragment_news, rootContainer, false);
        isAfterResume = false;
        return view;
    }

    @Override
    protected void initViews(View view) {
        flRoot = $(view, R.id.fl_root);
        flProm = $(view, R.id.fl_prom);
        customViewPager = $(view, R.id.cvp_news_list);
        smartTabLayout = ((SmartTabLayout) customViewPager.getStlTitle());
        rlNewsArrow = $(view, R.id.rl_news_arrow);
        customViewPager.setforbidScrollExcludeParent(true);
        updateTitleColumnStatus();
    }

    @Override
    protected FrameLayout getFrameLayoutPromView() {
        return flProm;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        preloadHtmlUtils = PreloadHtmlUtils.getInstance();
        // Listeners set by the host before the presenter existed are handed over here; after that,
        // the setters pass them on directly.
        getPresenter().setInitFinishListener(onViewInitFinishListener);
        getPresenter().setRefreshLoadmoreListener(onViewRefreshLoadmoreListener);
        setOnErrorRetryListener(getPresenter());
        getPresenter().loadColumns();
    }

    @Override
    protected void setViewListener() {
        customViewPager.setOnPageChangeListener(new CustomViewPager.PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 新闻主页点击某一个tab
                isViewPageScroll = false;
                // The old page is paused before the index moves on. The statistics call gets
                // positions in columnList, not page indexes, for the old and the new page.
                getPresenter().pausePageAt(currentSelectedIndex);
                if (NullCheckUtils.isEmpty(views) || position >= views.size()) {
                    return;
                }
                ((NewsFragmentPresenter) getPresenter()).
                        sendColumnClickStatistics(columnList, columnList.indexOf(getColumnOfPage(currentSelectedIndex)), columnList.indexOf(getColumnOfPage(position)));
                currentSelectedIndex = position;
                currentPage = views.get(position);
                getPresenter().notifyInitFinish();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                isViewPageScroll = true;
                // On state 0 the forbid flag is set again from titleColumnShow and the scrolling
                // flag is cleared; any other state marks the pager as scrolling.
                if (state == 0) {
                    customViewPager.setForbid(!titleColumnShow);
                    isViewPageScroll = false;
                }
            }
        });
        smartTabLayout.setOnTabClickListener(new SmartTabLayout.d() {
            @Override
            public void a(int position) {
                ColumnTag columnTag = getColumnOfPage(position);
                if (null == columnTag) {
                    return;
                }
                getPresenter().sendColumnStatistics(columnTag);
            }
        });
        rlNewsArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开频道管理
                ColumnTag columnTag = getColumnOfPage(currentSelectedIndex);
                if (null == columnTag) {
                    return;
                }
                getPresenter().openActivity(NewsFragmentPresenter
                        .ActivityType.ACTIVITY_CHANNEL_MANANGER, columnTag, "");
            }
        });
        isAfterResume = true;
    }

    /**
     * 设置是否显示进度view
     */
    public void shouldShowProgressPage(boolean show) {
        this.isProgressPageShow = show;
    }

    @Override
    public void showProgressPage(float offset) {
        // Any progress page already shown is dismissed first, so when showing is disabled this
        // call only hides it.
        dismissProgressPage();
        if (isProgressPageShow) {
            super.showProgressPage(offset);
        }
    }

    /**
     * 初始化tab
     */
    public void initCvp(LinkedList<ColumnTag> columnList) {
        this.columnList.clear();
        if (!NullCheckUtils.isEmpty(columnList)) {
            this.columnList.addAll(columnList);
        }
        // If no column is usable, views ends up empty and the pager is not given new items, so
        // currentPage and the selection stay as they were.
        views.clear();
        NewsPage currentPage;
        for (ColumnTag curColumnTag : this.columnList) {
            // Columns with no id or type are skipped, NORMAL ones also need a name, and unknown
            // types get no page. For example, [NORMAL "Hot", NORMAL unnamed, VIDEO] gives two
            // pages, Hot at 0 and the video at 1, while columnList keeps all three columns.
            if (NullCheckUtils.isEmpty(curColumnTag)
                    || StringUtils.isEmpty(curColumnTag.getId())
                    || StringUtils.isEmpty(curColumnTag.getType())) {
                continue;
            }
            // 根据每个tag的type，构建不用新闻列表type
            switch (curColumnTag.getType()) {
                case "NORMAL":
                    if (!StringUtils.isEmpty(curColumnTag.getName())) {
                        currentPage = new NormalNewsPage(ctx, this, curColumnTag);
                        views.add(currentPage);
                    }
                    break;
                case "GALLERY"://图片新闻
                    currentPage = new GalleryPage(ctx, this, curColumnTag);
                    views.add(currentPage);
                    break;
                case "SEARCH_KEY"://搜索关键词样式的tab
                    currentPage = new SearchKeyPage(ctx, this, curColumnTag);
                    views.add(currentPage);
                    break;
                case "VIDEO":
                    currentPage = new VideoPage(ctx, this, curColumnTag);
                    views.add(currentPage);
                    break;
                default:
                    break;
            }
        }
        if (!NullCheckUtils.isEmpty(views)) {
            // Page 0 is selected, and the statistics call gets -1 as the old position because
            // nothing was selected before.
            customViewPager.setPageItems(views, defaultSelectedIndex);
            this.currentPage = views.get(defaultSelectedIndex);
            this.currentSelectedIndex = defaultSelectedIndex;
            ((NewsFragmentPresenter) getPresenter()).
                    sendColumnClickStatistics(this.columnList, -1, this.columnList.indexOf(getColumnOfPage(defaultSelectedIndex)));
            updateTitleColumnStatus();
            getPresenter().notifyInitFinish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 当退到后台的时候，停止播放
        JCVideoPlayer.w();
        JCVideoPlayer.p();
    }

    /**
     * 更新区块状态
     */
    private void updateTitleColumnStatus() {
        if (!isAfterResume) {
            return;
        }
        // The refresh and load-more flags are reset to match titleColumnShow, which overrides any
        // earlier setRefreshEnable or setLoadMoreEnable calls.
        flRoot.requestLayout();
        smartTabLayout.setVisibility(titleColumnShow ? View.VISIBLE : View.GONE);
        rlNewsArrow.setVisibility(titleColumnShow ? View.VISIBLE : View.GONE);
        refreshEnable = titleColumnShow;
        loadMoreEnable = titleColumnShow;
        // The presenter's releaseCurrentPage is called after each change to these flags, here and
        // in both setters.
        getPresenter().releaseCurrentPage();
        if (!isViewPageScroll) {
            customViewPager.setForbid(!titleColumnShow);
        }
    }

    public NewsPage getCurrentPage() {
        return currentPage;
    }

    public ArrayList<NewsPage> getViews() {
        return views;
    }

    /**
     * 切换到指定标签
     */
    public void scrollTo(int selectIndex) {
        // Bounds are checked against the built pages; out-of-range indexes and a missing pager are
        // ignored.
        if (0 <= selectIndex && selectIndex < views.size() && null != customViewPager) {
            customViewPager.setCurrentPage(selectIndex, false);
            this.currentSelectedIndex = selectIndex;
        }
    }

    /**
     * Walks columnList with the same filter as initCvp and counts only the columns that would get
     * a page. It returns the column whose count equals pageIndex, or null if there is none. In the
     * example above, pageIndex 1 returns the VIDEO column and skips the unnamed NORMAL one. Any
     * change to initCvp's filter has to be made here as well.
     */
    private ColumnTag getColumnOfPage(int pageIndex) {
        int index = -1;
        for (ColumnTag tag : columnList) {
            if (NullCheckUtils.isEmpty(tag) || StringUtils.isEmpty(tag.getId())
                    || StringUtils.isEmpty(tag.getType())) {
                continue;
            }
            String type = tag.getType();
            boolean hasPage = ("NORMAL".equals(type) && !StringUtils.isEmpty(tag.getName()))
                    || "GALLERY".equals(type) || "SEARCH_KEY".equals(type) || "VIDEO".equals(type);
            // The pre-increment gives the first column that gets a page the count 0.
            if (hasPage && ++index == pageIndex) {
                return tag;
            }
        }
        return null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The presenter is told whether the fragment is visible whenever it is shown or hidden.
        getPresenter().setVisible(!hidden);
    }

    /**
     * @return Pulltorefresh enable
     */
    public boolean isRefreshEnable() {
        return refreshEnable;
    }

    public void setRefreshEnable(boolean refreshEnable) {
        // The flag changes only once the presenter exists; a call made before that is dropped, and
        // the flag stays as it was.
        if (null != getPresenter()) {
            this.refreshEnable = refreshEnable;
            getPresenter().releaseCurrentPage();
        }
    }

    /**
     * @return LoadMoreEnable
     */
    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        if (null != getPresenter()) {
            this.loadMoreEnable = loadMoreEnable;
            getPresenter().releaseCurrentPage();
        }
    }

    public void setOnViewInitFinishListener(OnViewInitFinishListener onViewInitFinishListener) {
        this.onViewInitFinishListener = onViewInitFinishListener;
        if (null != getPresenter()) {
            getPresenter().setInitFinishListener(onViewInitFinishListener);
        }
    }

    public void setOnViewRefreshLoadmoreListener(OnViewRefreshLoadmoreListener onViewRefreshLoadmoreListener) {
        this.onViewRefreshLoadmoreListener = onViewRefreshLoadmoreListener;
        if (null != getPresenter()) {
            getPresenter().setRefreshLoadmoreListener(onViewRefreshLoadmoreListener);
        }
    }

    public void userJumpNewsInfoPages(News news) {
        // Nothing happens without a listener or a news item. AD links pass the raw URL to
        // onAdsItemClick. Other news passes the URL from PreloadHtmlUtils, the title, the column
        // name and id, and the share URL; the name and id are empty strings when the news has no
        // column.
        if (null != onNewsItemClickListener
                && !NullCheckUtils.isEmpty(news)) {
            if(NewsLinkUIEnum.AD == news.getLinkUIType()){
                onNewsItemClickListener.onAdsItemClick(news.getUrl());
            }else{
                String url = preloadHtmlUtils.getPreloadHtml(getActivity(), news);
                String newsTitle = news.getTitle();
                ColumnTag columnTag = news.getColumnTag();
                String columnName = "";
                String columnId = "";
                if (!NullCheckUtils.isEmpty(columnTag)) {
                    columnName = columnTag.getName();
                    columnId = columnTag.getId();
                }
                String shareUrl = NewsShareHelper.getShareUrl(news);
                onNewsItemClickListener.onNewsItemClick(url, newsTitle,
                        columnName, columnId, shareUrl);
            }
        }
    }

    public boolean canBackPress() {
        // 只有视频页面会拦截返回键
        if (null != currentPage && currentPage instanceof VideoPage) {
            // When there is no current page, or it is not a VideoPage, back is always allowed.
            return ((VideoPage) currentPage).isBackPressAllowed();
        }
        return true;
    }

    public void setOnNewsItemClickListener(OnNewsItemClickListener onNewsItemClickListener) {
        this.onNewsItemClickListener = onNewsItemClickListener;
    }

    public View getTitleColumnView() {
        return smartTabLayout;
    }

    public boolean isTitleColumnShow() {
        return titleColumnShow;
    }

    public void setTitleColumnShow(boolean titleColumnShow) {
        // This takes effect at once only after isAfterResume is true. Before that the value is
        // just stored, and the next updateTitleColumnStatus call applies it, for example the one
        // in initCvp.
        this.titleColumnShow = titleColumnShow;
        updateTitleColumnStatus();
    }

    public View getNewsArrowView() {
        return rlNewsArrow;
    }

    public View getNewsView() {
        return customViewPager;
    }

    /**
     * refresh newsfragment
     */
    public void notifyCurrentPageRefresh() {
            getPresenter().refreshCurrentPage();
    }

    public void notifyCurrentPageScrolltop() {
        getPresenter().releaseCurrentPage();
    }

    /**
     * 直接滚动到第一个标签
     */
    public void notifyScrollFirstColumn() {
        // It moves only when a tab other than the first is selected, so a repeated call does
        // nothing.
        if (0 != currentSelectedIndex) {
            scrollTo(0);
        }
    }
}
