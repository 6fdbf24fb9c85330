package com.gx.dfttsdk.sdk.news.ui;

import android.app.Activity;

import com.gx.dfttsdk.sdk.bean.ColumnTag;
import com.gx.dfttsdk.sdk.bean.News;
import com.gx.dfttsdk.sdk.news.presenter.NewsFragmentPresenter;

/**
 * A channel's page of the news screen; a news item opens through the screen's presenter.
 */
public class NewsListPage extends NewsPage {
    private final NewsFragment fragment;

    public NewsListPage(Activity activity, NewsFragment fragment, ColumnTag column) {
        super(activity, column);
        this.fragment = fragment;
    }

    @Override
    protected void open(News news) {
        fragment.getPresenter().onActivityAction(NewsFragmentPresenter.ActivityType.ACTIVITY_NEWS_DETAILS, news);
    }
}
