/*
 * Presenter for NewsDetailsTopicActivity. It fetches a topic's news list through DfttApi, stores
 * the items in NewsRepository so they can be found by id, and passes them to the activity, or
 * shows the error page. After beforeExit, results are no longer passed to the activity. The
 * comment bar changes only when onScrollStopped runs, using the last value given to
 * setCommentAreaVisible. Tapped items open their link through NewsIntentFactory, and the text size
 * button opens a ShareDialog whose choice is saved through FontSizeConfig.
 */
package com.gx.dfttsdk.sdk.news.business.news.presenter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.gson.reflect.TypeToken;
import com.gx.dfttsdk.sdk.common.config.FontSizeConfig;
import com.gx.dfttsdk.sdk.common.net.DfttApi;
import com.gx.dfttsdk.sdk.common.net.callback.ResponseCallback;
import com.gx.dfttsdk.sdk.common.view.dialog.ShareDialog;
import com.gx.dfttsdk.sdk.news.bean.News;
import com.gx.dfttsdk.sdk.news.business.comment.ui.CommentBottomView;
import com.gx.dfttsdk.sdk.news.business.news.ui.NewsDetailsTopicActivity;
import com.gx.dfttsdk.sdk.news.common.base.BasePresenter;
import com.gx.dfttsdk.sdk.news.common.helper.NewsRepository;
import com.gx.dfttsdk.sdk.news.presenter.NewsIntentFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedList;

import okhttp3.Response;

/**
 * Loads a topic's news list, opens its items, and shows the comment bar while the page's comment
 * area is out of sight.
 */
public class NewsDetailsTopicPresenter extends BasePresenter<NewsDetailsTopicActivity> {

    public enum ActivityType {
        ACTIVITY_TOPICNEWS_DETAILS
    }

    /**
     * Set by initComment; while it is null, onScrollStopped does nothing.
     */
    private CommentBottomView commentBar;
    /**
     * Starts false, so the bar shows on the first scroll stop unless the page reports the comment
     * area as visible.
     */
    private boolean commentAreaVisible;
    /**
     * Set by beforeExit and never cleared, so results that arrive later never touch the activity.
     */
    private boolean exiting;

    public void initComment(FragmentManager fragmentManager, CommentBottomView commentBar) {
        this.commentBar = commentBar;
    }

    public void loadTopicNews(final News topic, String topicUrl) {
        // Requests by topicUrl, or by the topic item's own url when topicUrl is null.
        DfttApi.get("topic", new TypeToken<LinkedList<News>>() {
        }.getType(), new DfttApi.Converter<LinkedList<News>, LinkedList<News>>() {
            @Override
            public LinkedList<News> convert(LinkedList<News> raw) {
                // A null body becomes an empty list, so NewsRepository.put and showTopicNews
                // always receive a list.
                return raw == null ? new LinkedList<News>() : raw;
            }
        }, new ResponseCallback<LinkedList<News>, LinkedList<News>>() {
            @Override
            public void onSuccess(LinkedList<News> list, LinkedList<News> raw, @Nullable Response response) {
                // Items are stored even while exiting, so they can still be found by id.
                NewsRepository.put(list);
                if (!exiting) getView().showTopicNews(topic, list);
            }

            @Override
            public void onFailure(String message, String code, @Nullable Response response, @Nullable Exception e) {
                // A failed load covers the activity with its error page unless it is exiting.
                if (!exiting) getView().showErrorPage(true);
            }
        }, "url", topicUrl == null ? topic.getUrl() : topicUrl);
    }

    public void openActivity(ActivityType type, News news, String tag) {
        // Passes the item's title and url to NewsIntentFactory.openLink, with the activity as the
        // context.
        NewsIntentFactory.openLink(getView(), news.getTitle(), news.getUrl());
    }

    public void onTextSizeClick() {
        new ShareDialog(getView(), FontSizeConfig.get()).setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShare(String size) {
                // The size picked in the dialog goes to FontSizeConfig.set, together with the
                // activity and the default EventBus.
                FontSizeConfig.set(size, getView(), EventBus.getDefault());
            }
        });
    }

    public void setCommentAreaVisible(boolean visible) {
        commentAreaVisible = visible;
    }

    public void onScrollStopped() {
        // Example: the comment area is visible, so the bar is hidden (GONE); when it is out of
        // sight, the bar shows.
        if (commentBar != null) commentBar.setVisibility(commentAreaVisible ? View.GONE : View.VISIBLE);
    }

    public boolean canExit() {
        // Exit is never blocked.
        return true;
    }

    /** Results that arrive from here on are dropped. */
    public void beforeExit() {
        exiting = true;
    }

    public void exit(boolean back) {
        // Finishes the activity for both values of back.
        getView().finish();
    }
}
