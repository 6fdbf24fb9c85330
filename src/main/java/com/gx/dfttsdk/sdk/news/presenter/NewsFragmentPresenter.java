/*
 * Backs the news list fragment by loading channel columns, filtering them through ChannelHelper
 * and having the view set the columns and build one page per column. Bus events refresh page font
 * sizes, replace the columns after channel edits, select a channel or report ad shows. The visible
 * flag gates ad-show reports; the event bus is registered in onResume and released in onDestroy.
 * Navigation goes to channel management or to the detail screen built by NewsIntentFactory.
 */
package com.gx.dfttsdk.sdk.news.presenter;

import android.content.Intent;
import androidx.annotation.Nullable;

import com.gx.dfttsdk.framework.utils.EmptyCheck;
import com.gx.dfttsdk.sdk.R;
import com.gx.dfttsdk.sdk.statistics.StatisticsHelper;
import com.gx.dfttsdk.sdk.bean.ColumnTag;
import com.gx.dfttsdk.sdk.bean.News;
import com.gx.dfttsdk.sdk.bean.enumparams.NewsLinkUIEnum;
import com.gx.dfttsdk.sdk.bean.enumparams.RequestViewExpansionEnum;
import com.gx.dfttsdk.sdk.channel.helper.ChannelHelper;
import com.gx.dfttsdk.sdk.channel.ui.ChannelManageActivity;
import com.gx.dfttsdk.sdk.common.base.BaseEvent;
import com.gx.dfttsdk.sdk.common.base.BaseFragment;
import com.gx.dfttsdk.sdk.common.base.BasePresenter;
import com.gx.dfttsdk.sdk.common.net.callback.ResponseCallback;
import com.gx.dfttsdk.sdk.common.widget.viewpage.PageItem;
import com.gx.dfttsdk.sdk.news.request.NewsRequestManager;
import com.gx.dfttsdk.sdk.news.ui.NewsFragment;
import com.gx.dfttsdk.sdk.news.ui.NewsPage;
import com.gx.dfttsdk.sdk.serverbean.DfttColumn;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Response;

public class NewsFragmentPresenter extends BasePresenter<NewsFragment> implements BaseFragment.OnExpansionClickListener {

    public enum ActivityType {
        ACTIVITY_CHANNEL_MANANGER,
        ACTIVITY_NEWS_DETAILS
    }

    /**
     * Changed by the lifecycle callbacks and by setVisible; AD_LIST_SHOW events are reported only
     * while it is true.
     */
    private boolean visible = true;

    public void onActivityAction(ActivityType type, Object object) {
        Intent intent = new Intent();
        switch (type) {
            case ACTIVITY_CHANNEL_MANANGER: {
                ColumnTag selected = null;
                if (!com.gx.dfttsdk.framework.utils.EmptyCheck.isEmpty(object)) {
                    selected = (ColumnTag) object;
                }
                getView().getActivity().overridePendingTransition(R.anim.dftt_slide_in_right, R.anim.dftt_slide_out_left);
                intent.setClass(getView().getActivity(), ChannelManageActivity.class);
                // selected stays null when no column was passed, so the extra is null.
                intent.putExtra("selected_columntag", selected);
                startActivity(intent);
                break;
            }
            case ACTIVITY_NEWS_DETAILS: {
                News news = (News) object;
                // A null item opens nothing.
                if (com.gx.dfttsdk.framework.utils.EmptyCheck.isEmpty(news)) return;

                // Items with REFRESH_LIST link UI and display type 7 refresh the current page
                // instead of opening a screen.
                if (NewsLinkUIEnum.REFRESH_LIST == news.getLinkUI() && 7 == news.getDisplayType()) {
                    getView().getCurrentPage().onRefresh();
                    return;
                }

                intent = NewsIntentFactory.createIntent(getView().getActivity(), intent, news);
                if (!com.gx.dfttsdk.framework.utils.EmptyCheck.isEmpty(intent)) {
                    startActivity(intent);
                }
                break;
            }
            default:
                break;
        }
    }

    public void loadColumns() {
        NewsRequestManager.getInstance().requestColumns(getContext(), new ResponseCallback<ArrayList<DfttColumn>, LinkedList<ColumnTag>>() {
            @Override
            public void onSuccess(LinkedList<ColumnTag> columnTags, ArrayList<DfttColumn> data, @Nullable Response response) {
                // Only saved tags reach the view; when none remain, no-data is shown but pages are
                // still rebuilt from the empty list.
                getView().hideOverlay();

                LinkedList<ColumnTag> savedTags = new LinkedList<>();
                ChannelHelper.filterColumns(columnTags, savedTags);
                if (com.gx.dfttsdk.framework.utils.EmptyCheck.isEmpty(savedTags)) {
                    getView().showNoData(RequestViewExpansionEnum.COLUMN, 0);
                }
                getView().setColumns(savedTags);

                getView().buildPages();
            }

            @Override
            public void onError(String msg, String errorCode, @Nullable Response response, @Nullable Exception e) {
                // The COLUMN no-data state lets a tap on it reach onExpansionClick, which retries
                // loadColumns.
                getView().showNoData(RequestViewExpansionEnum.COLUMN, 0);
            }
        });
    }

    @Override
    public void onEvent(BaseEvent event) {
        switch (event.type) {
            case CONFIG_FONT_SIZE_CHANGE: {
                List<PageItem> items = getView().getPages();
                for (PageItem pageItem : items) {
                    // Null pages and pages that are still loading are skipped.
                    if (com.gx.dfttsdk.framework.utils.EmptyCheck.isEmpty(pageItem)) continue;
                    if (pageItem instanceof NewsPage) {
                        NewsPage page = (NewsPage) pageItem;
                        if (!page.getLoadState().isLoading()) {
                            page.refreshFontSize();
                        }
                    }
                }
                break;
            }
            case CHANNEL_MODIFY: {
                Object object = event.data;
                if (!com.gx.dfttsdk.framework.utils.EmptyCheck.isEmpty(object)) {
                    // The event data must be a LinkedList of ColumnTag; the view replaces its
                    // columns and rebuilds every page.
                    LinkedList<ColumnTag> columns = (LinkedList<ColumnTag>) object;
                    com.gx.dfttsdk.framework.log.LogUtils.print(columns);
                    getView().setColumns(columns);

                    getView().buildPages();
                }
                break;
            }
            case CHANNEL_MODIFY_SELECTED: {
                Object object = event.data;
                if (!com.gx.dfttsdk.framework.utils.EmptyCheck.isEmpty(object)) {
                    // The data must be an Integer; negative indexes are ignored.
                    int index = (int) object;
                    if (index >= 0) {
                        com.gx.dfttsdk.framework.log.LogUtils.print(index);
                        getView().selectColumn(index);
                    }
                }
                break;
            }
            case AD_LIST_SHOW: {
                Object object = event.data;
                if (!com.gx.dfttsdk.framework.utils.EmptyCheck.isEmpty(object)) {
                    if (visible) {
                        News news = (News) object;
                        com.gx.dfttsdk.framework.log.LogUtils.debug(news);
                        StatisticsHelper.reportAdShow(getContext(), news);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        visible = false;
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        visible = true;
        // Checked because onResume runs on every return while onDestroy unregisters only once.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        visible = false;
        super.onPause();
    }

    @Override
    public void onExpansionClick(RequestViewExpansionEnum extra) {
        if (com.gx.dfttsdk.framework.utils.EmptyCheck.isEmpty(extra)) {
            return;
        }

        com.gx.dfttsdk.framework.log.ObjectLogger.log(extra);
        switch (extra) {
            case LIST:
                getView().getCurrentPage().onRefresh();
                break;
            case COLUMN:
                loadColumns();
                break;
            default:
                break;
        }
    }

    public void onColumnClick(LinkedList<ColumnTag> columnTags, int selectedTabIndex) {
        // The previous column is the tab to the left, e.g. index 2 reports tags[1] as previous;
        // tab 0 reports the string "null". selectedTabIndex must be a valid index.
        String lastCoulumnId = "null";
        if (selectedTabIndex > 0) {
            lastCoulumnId = columnTags.get(selectedTabIndex - 1).getType();
        }
        ColumnTag columnTag = columnTags.get(selectedTabIndex);
        StatisticsHelper.reportColumnChange(getView().getActivity(), lastCoulumnId, columnTag.getType(), columnTag.getType(),
            "null", "null", "null", "null", "null", "0", "null");
    }

    public void onColumnTitleClick(ColumnTag columnTag) {
        // Reports only when a column was actually given.
        if (!com.gx.dfttsdk.framework.utils.EmptyCheck.isEmpty(columnTag)) {
            StatisticsHelper.reportEvent(getView().getActivity(), "clickListTitle", "10004", "news");
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
