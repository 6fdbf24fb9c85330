/*
 * Presenter for a news list screen that has no channel tabs: it routes taps on news items either
 * to a list refresh or to a detail screen built by NewsIntentFactory, reacts to event-bus events,
 * and sends column and title clicks to StatisticsHelper. The resumed flag is set true in onResume2
 * and false in onPause and onDestroy. Ad-exposure events that arrive while it is false are
 * dropped. Event-bus registration happens in onResume2 and is removed in onDestroy, and each step
 * is guarded by isRegistered, so repeated resumes never register twice.
 */
package com.gx.dfttsdk.sdk.news.presenter;

import android.content.Intent;

import com.gx.dfttsdk.framework.log.DebugLogger;
import com.gx.dfttsdk.framework.log.Logger;
import com.gx.dfttsdk.framework.utils.EmptyCheck;
import com.gx.dfttsdk.sdk.bean.ColumnTag;
import com.gx.dfttsdk.sdk.bean.News;
import com.gx.dfttsdk.sdk.bean.enumparams.NewsLinkUIEnum;
import com.gx.dfttsdk.sdk.bean.enumparams.RequestViewExpansionEnum;
import com.gx.dfttsdk.sdk.common.base.BaseEvent;
import com.gx.dfttsdk.sdk.common.base.BaseFragment;
import com.gx.dfttsdk.sdk.common.base.BasePresenter;
import com.gx.dfttsdk.sdk.news.ui.NewsWithoutChannelFragment;
import com.gx.dfttsdk.sdk.statistics.StatisticsHelper;

import java.util.LinkedList;

public class NewsWithoutChannelFragmentPresenter extends BasePresenter<NewsWithoutChannelFragment> implements BaseFragment.OnExpansionClickListener {

    public enum ActivityType {
        ACTIVITY_NEWS_DETAILS      //打开新闻详情页
    }

    /**
     * Starts true, and setResumed lets the view override it. It only gates AD_LIST_SHOW reporting.
     */
    private boolean resumed = true;

    // 设置Activity之间的回调，请求处理
    public void openActivity(ActivityType activityType, Object payload) {
        Intent intent = new Intent();
        switch (activityType) {
            case ACTIVITY_NEWS_DETAILS:
                News news = (News) payload;
                if (!EmptyCheck.isEmpty(news)) {
                    //刷新列表类型新闻
                    if (NewsLinkUIEnum.REFRESH_LIST == news.getNewsLinkUI() && 7 == news.getNewsType()) {
                        getView().onRefresh();
                    } else {
                        // The factory's result replaces the blank intent. If it comes back empty,
                        // nothing is started.
                        intent = NewsIntentFactory.createIntent(getView().getActivity(), intent, news);
                        // 打开详情页
                        if (!EmptyCheck.isEmpty(intent)) {
                            startActivity(intent);
                        }
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEvent(BaseEvent baseEvent) {
        switch (baseEvent.type) {
            case CONFIG_FONT_SIZE_CHANGE://字体大小发生改变
                getView().refreshList();
                break;
            case AD_LIST_SHOW://广告条目曝光状态改变
                Object obj = baseEvent.data;
                // This returns from the whole method, so a null payload or a paused screen
                // produces neither a log line nor a report.
                if (EmptyCheck.isEmpty(obj) || !resumed) {
                    return;
                }
                News news = (News) obj;
                DebugLogger.print(news);
                StatisticsHelper.reportAdShow(getContext(), news);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        resumed = false;
        // 如果注册过，就取消注册
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume2() {
        resumed = true;
        // 如果没注册过，就进行注册
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        super.onResume2();
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onExpansionClick(RequestViewExpansionEnum requestViewExpansionEnum) {
        if (EmptyCheck.isEmpty(requestViewExpansionEnum)) {
            return;
        }
        Logger.print(requestViewExpansionEnum);
        switch (requestViewExpansionEnum) {
            case LIST:
                getView().onRefresh();
                break;
        }
    }


    /**
     * 上报点击栏目切换日志
     */
    public void reportColumnClick(LinkedList<ColumnTag> columns, int position) {
        // The "old" tag is the column just before this one in list order, not the column
        // previously selected. At position 0 the literal string "null" is sent. For position 2,
        // column 1's type is reported as old, and column 2's type fills both of the next two
        // arguments. An out-of-range position throws from columns.get.
        String oldTag = position > 0 ? columns.get(position - 1).getType() : "null";
        ColumnTag currentColumn = columns.get(position);
        StatisticsHelper.reportColumnSwitch(getView().getActivity(), oldTag, currentColumn.getType(), currentColumn.getType(), "null", "null", "null", "null", "null", "0", "null");

    }

    /**
     * 上报标题点击日志
     */
    public void reportTitleClick(ColumnTag column) {
        if (EmptyCheck.isEmpty(column)) {
            return;
        }
        // The column is only checked for emptiness. The report itself uses fixed values and no
        // data from the column.
        StatisticsHelper.reportClick(getView().getActivity(), "clickListTitle", "10004", "news");
    }

    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }
}
