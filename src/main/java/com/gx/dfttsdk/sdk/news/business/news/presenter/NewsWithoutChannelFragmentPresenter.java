/*
 * Presenter for a single-list news screen with no channel pager. It records the touch coordinates
 * reported by the list so that the next detail intent carries them. Clicked items either refresh
 * the list or start a detail activity built by NewsIntentHelper. Font-size events redraw the list
 * while the event bus registration made in onResume is active, and the statistics helpers report
 * the view's news type.
 */
package com.gx.dfttsdk.sdk.news.business.news.presenter;

import android.content.Intent;

import com.gx.dfttsdk.news.core_framework.log.DebugLog;
import com.gx.dfttsdk.news.core_framework.utils.NullCheckUtils;
import com.gx.dfttsdk.news.core_framework.utils.commons_lang3_simple.StringUtils;
import com.gx.dfttsdk.sdk.news.bean.AdsLocationPoint;
import com.gx.dfttsdk.sdk.news.bean.ColumnTag;
import com.gx.dfttsdk.sdk.news.bean.News;
import com.gx.dfttsdk.sdk.news.bean.enumparams.NewsLinkUIEnum;
import com.gx.dfttsdk.sdk.news.bean.enumparams.RequestViewExpansionEnum;
import com.gx.dfttsdk.sdk.news.business.news.ui.NewsWithoutChannelFragment;
import com.gx.dfttsdk.sdk.news.business.statics.help.StaticsHelper;
import com.gx.dfttsdk.sdk.news.common.base.BaseEvent;
import com.gx.dfttsdk.sdk.news.common.base.BaseFragment;
import com.gx.dfttsdk.sdk.news.common.base.BasePresenter;
import com.gx.dfttsdk.sdk.news.common.widget.pulltorefresh.widget.XListView;

/**
 * 新闻Fragment业务层
 */
public class NewsWithoutChannelFragmentPresenter extends BasePresenter<NewsWithoutChannelFragment> implements BaseFragment.ViewExpansionListener, XListView.TouchLocationListener {

    public enum ActivityType {
        ACTIVITY_NEWS_DETAILS,
    }

    /**
     * object must be a News; a REFRESH_LIST item with type 7 refreshes the view instead. No
     * host-handled jump check is made here, unlike the channel presenter.
     */
    public void openActivity(ActivityType type, Object object) {
        Intent intent = new Intent();
        switch (type) {

            case ACTIVITY_NEWS_DETAILS:

                News news = (News) object;

                if(!NullCheckUtils.isEmpty(news)){

                    // 首先判断是否是刷新列表
                    if (NewsLinkUIEnum.REFRESH_LIST == news.getLinkUI() && 7 == news.getType()) {
                        // 刷新
                        getView().onRefresh();
                    } else {
                        // Attaches the point captured by the most recent recordAdsLocation, which
                        // is null when none was recorded or a coordinate was missing.
                        intent = NewsIntentHelper.createIntentWithLocation(getView().getActivity(), intent, news, getView().getNewsType(), adsLocationPoint, false);

                        if(!NullCheckUtils.isEmpty(intent)){
                            startActivity(intent);
                        }
                    }
                }

                break;
        }
    }

    private boolean visible = false;

    private AdsLocationPoint adsLocationPoint;

    @Override
    public void recordAdsLocation(float x1, float y1, float x2, float y2) {

        DebugLog.debug("downX>>" + x1 + "\n" +
                    "downY>>" + y1 + "\n" +
                    "upX>>" + x2 + "\n" +
                    "upY>>" + y2);

        adsLocationPoint = null;

        if(x1 != -1 && y1 != -1 && x2 != -1 && y2 != -1){

            adsLocationPoint = new AdsLocationPoint();

            adsLocationPoint.setDownX(x1);
            adsLocationPoint.setDownY(y1);
            adsLocationPoint.setUpX(x2);
            adsLocationPoint.setUpY(y2);

            DebugLog.debug(adsLocationPoint);
        }
    }

    @Override
    public void onEventMainThread(BaseEvent event) {

        switch (event.type) {
            case CONFIG_FONT_SIZE_CHANGE:
                // 需要动态刷新所有界面
                getView().notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onPause() {
        visible = false;
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {

        visible = true;

        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        super.onResume();
    }

    @Override
    protected void onStop() {
        visible = false;
        super.onStop();
    }

    @Override
    public void onViewExpansion(RequestViewExpansionEnum viewExpansionEnum) {

        if (!NullCheckUtils.isEmpty(viewExpansionEnum)) {

            DebugLog.log(viewExpansionEnum);

            switch (viewExpansionEnum) {

                case LIST:
                    // 刷新
                    getView().onRefresh();

                    break;
            }
        }
    }


    /**
     * 设置可见性
     *
     * @param visible
     */
    public void setVisible(boolean visible) {

        // Only stores the flag; unlike the channel presenter, no page is resumed or paused here.
        this.visible = visible;
    }

    /**
     * 发送新闻频道统计
     *
     * @param from
     */
    public void sendNewsTypeStatistics(String from) {

        String newsType = getView().getNewsType();

        // An empty source falls back to the view's own type; for example, with from empty and
        // newsType "tech", the source and target are both "tech".
        if (StringUtils.isEmpty((CharSequence) from)) from = newsType;

        StaticsHelper.sendStatistics(
                getView().getActivity(),
                from,
                newsType,
                newsType,
                "null",
                "null",
                "null",
                "null",
                "null",
                "0",
                "null");
    }

    /**
     * 发送频道统计
     *
     * @param columnTag
     */
    public void sendColumnStatistics(ColumnTag columnTag) {

        if (!NullCheckUtils.isEmpty(columnTag)) {

            // Fixed category and event literals are sent with the channel's type; an empty tag
            // sends nothing.
            StaticsHelper.sendEventStatistics(
                    getView().getActivity(),
                    "news",
                    "10004",
                    columnTag.getType());
        }
    }

}
