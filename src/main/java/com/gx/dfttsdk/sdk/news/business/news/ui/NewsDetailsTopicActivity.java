/*
 * Shows a topic news page: a header image and a title above a list of related news, with a comment
 * bar at the bottom. initViews finds the views, turns off pull-refresh, load-more and auto-load on
 * the list, and attaches the header and the adapter. initData then resolves the News, first from
 * the intent's parcelable extra and then from the routed id looked up in NewsRepository; if
 * neither gives one, it shows the error page and stops there. initData uses views found in
 * initViews, such as closeTv and commentBottomView. The presenter does the loading and navigation,
 * and fills the page through showTopicNews and updateCommentCount, while clicks, scrolling and
 * exit are passed to it.
 */
package com.gx.dfttsdk.sdk.news.business.news.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gx.dfttsdk.news.core.common.infrastructure.bijection.BindPresenter;
import com.gx.dfttsdk.news.core_framework.log.DebugLog;
import com.gx.dfttsdk.news.core_framework.utils.NullCheckUtils;
import org.apache.commons.lang3.StringUtils;
import com.gx.dfttsdk.sdk.news.R;
import com.gx.dfttsdk.sdk.news.bean.News;
import com.gx.dfttsdk.sdk.news.business.adapter.TopicNewsAdapter;
import com.gx.dfttsdk.sdk.news.business.comment.ui.CommentBottomView;
import com.gx.dfttsdk.sdk.news.business.news.presenter.NewsDetailsTopicPresenter;
import com.gx.dfttsdk.sdk.news.common.helper.NewsRepository;
import com.gx.dfttsdk.sdk.news.common.base.BaseActivity;
import com.gx.dfttsdk.sdk.news.common.widget.DfttScrollView;
import com.gx.dfttsdk.sdk.news.common.widget.RatioImageView;
import com.gx.dfttsdk.sdk.news.common.widget.pulltorefresh.stickylistheaders.DfttXStickyListHeadersView;

import java.util.LinkedList;

/**
 * The router opens this screen by the route path and fills newsInfoParam; the bound presenter is
 * reached through getPresenter().
 */
@BindPresenter(presenter = NewsDetailsTopicPresenter.class)
@Route(path = "/shdfttsdk_news/details_topic")
public class NewsDetailsTopicActivity extends BaseActivity<NewsDetailsTopicPresenter> {

    /**
     * These are the intent extra keys read in initData: the parcelable News, the topic tag string,
     * and whether the close button is shown.
     */
    public static final String EXTRA_NEWS_INFO = "NEWS_INFO";
    public static final String EXTRA_NEWS_TAG = "NEWS_TAG";
    public static final String EXTRA_IS_SHOW_CLOSE = "NEWS_ISSHOWCLOSE";

    private DfttScrollView scrollView;
    private DfttXStickyListHeadersView topicListView;

    private TextView backTv, closeTv, titleTv , commentNumTv ,sizeTv ;
    private CommentBottomView commentBottomView;//底部工具条布局

    private View headerView;            //head view
    private RatioImageView headerImageView;         //title img

    private TopicNewsAdapter topicAdapter;
    /**
     * topicAdapter holds this same list instance, so showTopicNews changes its contents in place
     * instead of replacing it.
     */
    private LinkedList<News> newsList = new LinkedList<>();

    private News news;
    /**
     * newsTag starts as the intent extra and is overwritten with the clicked item's URL on each
     * list click; newsTitle is set only when topic data arrives.
     */
    private String newsTitle, newsTag; //专题地址
    private FragmentManager fragmentManager;//fragment用的FragmentManager对象


    private boolean isShowClose = false;

    private View commentContainer;

    /**
     * This is used as an id for NewsRepository.getNewsById, but only when the intent carries no
     * parcelable News.
     */
    @Autowired(name = "SHDFTTSDK_NEWS_DETAILS_TOPIC_PARAM_NEWS_INFO")
    protected String newsInfoParam;

    @Override
    protected int getLayoutId() {
        return R.layout.shdsn_activity_news_details_topic;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        backTv = ((TextView) findView(R.id.dftt_title_tv_back));
        closeTv = ((TextView) findView(R.id.dftt_title_tv_colse));
        titleTv = ((TextView) findView(R.id.dftt_title_tv_title));
        commentNumTv = ((TextView) findView(R.id.dftt_title_tv_commentNum));
        sizeTv = ((TextView) findView(R.id.dftt_title_tv_size));
        scrollView = ((DfttScrollView) findView(R.id.dftt_newsdetails_scrollview));
        topicListView = ((DfttXStickyListHeadersView) findView(R.id.dftt_newsdetails_topic_xslhlv));

        // The header is inflated without a parent and is attached to the list as a header in
        // initAdapter.
        headerView = LayoutInflater.from(context).inflate(R.layout.shdsn_layout_news_detail_topic_header, null);
        headerImageView = ((RatioImageView) headerView.findViewById(R.id.dftt_newsdetails_iv_header));
        commentBottomView = ((CommentBottomView) findView(R.id.dftt_news_details_cbv));
        commentContainer = findView(R.id.fl_news_comment);

        setTopicListConfig();

        initAdapter();
    }

    private void setTopicListConfig() {
        // 专题新闻列表配置
        topicListView.setPullLoadEnable(false);// 上拉加载
        topicListView.setPullRefreshEnable(false);// 下拉刷新
        topicListView.setAutoLoadEnable(false);// 自动加载
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The presenter is attached first, before initComment and loadTopicNews are called on it
        // below.
        getPresenterManager().attach(getPresenter());

        Intent intent = getIntent();
        news = intent.getParcelableExtra(EXTRA_NEWS_INFO);
        // With no parcelable News, the routed id is required; if it is empty, the error page is
        // shown and nothing is loaded.
        if (NullCheckUtils.isEmpty(news)) {
            if (StringUtils.isEmpty(newsInfoParam)) {
                showErrorPage(true);
                return;
            }
            DebugLog.log(newsInfoParam);
            news = NewsRepository.getNewsById(newsInfoParam);
        }
        // The repository lookup can also come back empty, and that ends the same way.
        if (NullCheckUtils.isEmpty(news)) {
            showErrorPage(true);
            return;
        }
        DebugLog.log(news);

        newsTag = intent.getStringExtra(EXTRA_NEWS_TAG);

        // The close button is hidden unless the caller passed true; a missing extra defaults to
        // false.
        isShowClose =intent.getBooleanExtra(EXTRA_IS_SHOW_CLOSE,false);
        if(isShowClose){ closeTv.setVisibility(View.VISIBLE);}else{closeTv.setVisibility(View.GONE);}


        fragmentManager = getSupportFragmentManager();
        getPresenter().initComment(fragmentManager, commentBottomView);

        loadNewsDetail();
    }

    private void initAdapter() {
        topicAdapter = new TopicNewsAdapter(context, newsList);
        topicAdapter.setShowImage(false);
        topicAdapter.setShowComment(false);
        topicAdapter.setShowTime(false);

        topicListView.addHeaderView(headerView);    //init head view
        topicListView.setAdapter(topicAdapter);
    }


    public void loadNewsDetail() {
        getPresenter().loadTopicNews(news, newsTag);
    }

    @Override
    protected void setListeners() {
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through onBackPressed, so the presenter's canExit check applies here
                // too.
                onBackPressed();
            }
        });
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close skips the canExit check that back uses and calls exit with false instead
                // of true.
                getPresenter().beforeExit();
                getPresenter().exit(false);
            }
        });
        sizeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().onTextSizeClick();
            }
        });

        scrollView.setDfttScrollViewListener(new DfttScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(DfttScrollView scrollView
                    , int x, int y, int oldx, int oldy) {
                //recheck comment host location
                Rect rect = new Rect();
                scrollView.getHitRect(rect);
                // getLocalVisibleRect returns true when any part of the comment container is
                // visible, and that flag tells the presenter whether the comment area is in view;
                // it is rechecked on every scroll change.
                getPresenter().setCommentAreaVisible(commentContainer.getLocalVisibleRect(rect));
            }
        });
        scrollView.setOnScrollStoppedListener(new DfttScrollView.OnScrollStoppedListener() {
            @Override
            public void onScrollStopped() {
                getPresenter().onScrollStopped();
            }
        });


        topicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the position, is the index into newsList. Negative ids and an
                // empty list are ignored.
                int pos = (int) id;
                if (pos < 0 || NullCheckUtils.isEmpty(newsList)) {
                    return;
                }
                News news = newsList.get(pos);
                if (NullCheckUtils.isEmpty(news)) {
                    return;
                }
                // The tag becomes the clicked item's URL, so later calls to getNewsTag return it
                // as well.
                newsTag = news.getUrl();
                getPresenter().openActivity(NewsDetailsTopicPresenter.
                        ActivityType.ACTIVITY_TOPICNEWS_DETAILS, news, newsTag);
            }
        });
    }


    public void showTopicNews(News topicNews, LinkedList<News> topicList) {
        // The list is cleared even when topicList is null or empty, so the page then shows no
        // items. The header image and title are still set from topicNews.
        newsList.clear();
        if (!NullCheckUtils.isEmpty(topicList)) {
            newsList.addAll(topicList);
        }
        refreshAdapter();

        newsTitle = topicNews.getTitle();
        loadImage(this, topicNews.getImageUrl(), headerImageView, imageLoadConfig);
        titleTv.setText(newsTitle);

    }

    public void refreshAdapter() {
        topicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back leaves only when the presenter allows it; otherwise the press is consumed and
        // nothing happens.
        if(getPresenter().canExit()){
            getPresenter().beforeExit();
            getPresenter().exit(true);
        }
    }

    /**
     * comment count
     *
     * @param commentCount comment number
     */
    public void updateCommentCount(int commentCount) {
        if (NullCheckUtils.isEmpty(commentNumTv)) {
            return;
        }
        // A count of zero hides the label instead of showing "0评论".
        if (commentCount == 0) {
            commentNumTv.setVisibility(View.GONE);
            return;
        }
        String countText = "";
        // Counts of 10000 or more are shown in units of 万 using integer division, so 25300 gives
        // "2万评论". Smaller counts are shown in full, so 356 gives "356评论".
        if (commentCount >= 10000) {
            countText = commentCount / 10000 + "万评论";
        } else {
            countText = commentCount + "评论";
        }
        commentNumTv.setText(countText);
        commentNumTv.setVisibility(View.VISIBLE);
    }

    public void scrollToTop() {
        if (!NullCheckUtils.isEmpty(scrollView)) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    public News getNews() {
        return news;
    }

    public String getNewsTag() {
        return this.newsTag;
    }

    public String getNewsTitle() {
        return newsTitle;
    }
}
