/*
 * Presenter for a channel-based news screen. It loads the channel list through ColumnRequestHelper
 * and then rebuilds the pager from LocalCacheHelper's cached columns, keeping a copy in
 * columnTags. It routes clicked items to one of three things: a refresh of the visible page, a
 * host-handled jump, or a detail activity built by NewsIntentHelper. Event-bus messages (font
 * size, channel list, selected channel) are handled only between onResume and onPause, when it is
 * registered. Lifecycle and setVisible calls resume or pause the current page, and XListView
 * refresh and load-more callbacks are forwarded to an optional external listener.
 */
package com.gx.dfttsdk.sdk.news.business.news.presenter;

import android.content.Intent;
import androidx.annotation.Nullable;
import android.view.View;

import com.gx.dfttsdk.news.core_framework.log.DebugLog;
import com.gx.dfttsdk.news.core_framework.net.callback.base.RequestCallback;
import com.gx.dfttsdk.news.core_framework.utils.NullCheckUtils;
import com.gx.dfttsdk.sdk.news.R;
import com.gx.dfttsdk.sdk.news.bean.ColumnTag;
import com.gx.dfttsdk.sdk.news.bean.News;
import com.gx.dfttsdk.sdk.news.bean.enumparams.NewsLinkUIEnum;
import com.gx.dfttsdk.sdk.news.bean.enumparams.RequestViewExpansionEnum;
import com.gx.dfttsdk.sdk.news.business.channel.ui.ChannelManageActivity;
import com.gx.dfttsdk.sdk.news.business.localcache.help.LocalCacheHelper;
import com.gx.dfttsdk.sdk.news.business.news.request.ColumnRequestHelper;
import com.gx.dfttsdk.sdk.news.business.news.ui.GalleryNewsPage;
import com.gx.dfttsdk.sdk.news.business.news.ui.ListNewsPage;
import com.gx.dfttsdk.sdk.news.business.news.ui.NewsFragment;
import com.gx.dfttsdk.sdk.news.business.news.ui.NormalNewsPage;
import com.gx.dfttsdk.sdk.news.business.news.ui.VideoNewsPage;
import com.gx.dfttsdk.sdk.news.business.statics.help.StaticsHelper;
import com.gx.dfttsdk.sdk.news.common.base.BaseEvent;
import com.gx.dfttsdk.sdk.news.common.base.BaseFragment;
import com.gx.dfttsdk.sdk.news.common.base.BasePresenter;
import com.gx.dfttsdk.sdk.news.common.help.OnViewInitFinishListener;
import com.gx.dfttsdk.sdk.news.common.help.OnViewRefreshLoadmoreListener;
import com.gx.dfttsdk.sdk.news.common.widget.pulltorefresh.widget.XListView;
import com.gx.dfttsdk.sdk.news.common.widget.viewpage.NewsPage;
import com.gx.dfttsdk.sdk.news.global.DFTTSdkNews;
import com.gx.dfttsdk.sdk.news.serverbean.DfttColumn;

import java.util.ArrayList;
import java.util.LinkedList;

import okhttp3.Response;

/**
 * 新闻Fragment业务层
 */
public class NewsFragmentPresenter extends BasePresenter<NewsFragment> implements BaseFragment.ViewExpansionListener, XListView.RefreshLoadMoreListener {

    /**
     * Destinations for openActivity; the channel manager takes a ColumnTag or nothing, and the
     * three detail cases require a News, otherwise the cast in openActivity throws
     * ClassCastException.
     */
    public enum ActivityType {
        ACTIVITY_CHANNEL_MANANGER,
        ACTIVITY_NEWS_DETAILS,
        ACTIVITY_NEWS_GALLERY_DETAILS,
        ACTIVITY_NEWS_VIDEO_DETAILS,
    }

    /**
     * newsType is passed unchanged to NewsIntentHelper for the detail cases and is not used for
     * the channel manager.
     */
    public void openActivity(ActivityType type, Object object, String newsType) {
        Intent intent = new Intent();
        switch (type) {
            case ACTIVITY_CHANNEL_MANANGER:
                ColumnTag columnTag = null;
                // When object is empty, columnTag stays null and the channel screen receives a
                // null SELECTED_COLUMNTAG extra.
                if (!NullCheckUtils.isEmpty(object)) {
                    columnTag = (ColumnTag) object;
                }
                // The transition override is issued here, before startActivity below.
                getView().getActivity().overridePendingTransition(R.anim.sh_dfttsdk_news_slide_in_right, R.anim.sh_dfttsdk_news_slide_out_left);
                intent.setClass(getView().getActivity(), ChannelManageActivity.class);
                intent.putExtra("SELECTED_COLUMNTAG", columnTag);
                startActivity(intent);
                break;

            case ACTIVITY_NEWS_DETAILS:

                News news = (News) object;

                if(!NullCheckUtils.isEmpty(news)){

                    // 首先判断是否是刷新列表
                    if (NewsLinkUIEnum.REFRESH_LIST == news.getLinkUI() && 7 == news.getType()) {

                        // A News with link UI REFRESH_LIST and type 7 opens nothing; it refreshes
                        // the visible page, and only when that page is a NormalNewsPage, so other
                        // page types ignore it.
                        NewsPage newsPage = getView().getCurrentPage();

                        if (newsPage instanceof NormalNewsPage) {
                            // 刷新
                            ((NormalNewsPage) newsPage).onRefresh();
                        }
                    } else {
                        // The intent is built before the jump check, so when the host handles the
                        // jump this intent is simply dropped.
                        intent = NewsIntentHelper.createIntent(getView().getActivity(), intent, news, newsType, false);

                        if(!tryUserJumpNewsInfoPage(news)){

                            // createIntent can yield an empty intent, in which case nothing is
                            // started.
                            if(!NullCheckUtils.isEmpty(intent)){
                                startActivity(intent);
                            }
                        }
                    }
                }

                break;

            case ACTIVITY_NEWS_VIDEO_DETAILS:

                News videoNews = (News) object;

                if (!NullCheckUtils.isEmpty(videoNews)) {

                    // 首先判断是否是刷新列表
                    if (NewsLinkUIEnum.REFRESH_LIST == videoNews.getLinkUI() && 7 == videoNews.getType()) {

                        NewsPage newsPage = getView().getCurrentPage();

                        if (newsPage instanceof VideoNewsPage) {
                            // 刷新
                            ((VideoNewsPage) newsPage).refresh();
                        }
                    } else {
                        // This mutates the caller's News object, so the item keeps VIDEO_LOCAL as
                        // its link UI after the click.
                        videoNews.setLinkUI(NewsLinkUIEnum.VIDEO_LOCAL);
                        intent = NewsIntentHelper.createIntent(getView().getActivity(), intent, videoNews, newsType, false);

                        if(!tryUserJumpNewsInfoPage(videoNews)){

                            if(!NullCheckUtils.isEmpty(intent)){
                                startActivity(intent);
                            }
                        }
                    }
                }

                break;

            case ACTIVITY_NEWS_GALLERY_DETAILS:
                News galleryNews = (News) object;

                if (!NullCheckUtils.isEmpty(galleryNews)) {

                    // 首先判断是否是刷新列表
                    if (NewsLinkUIEnum.REFRESH_LIST == galleryNews.getLinkUI() && 7 == galleryNews.getType()) {

                        NewsPage newsPage = getView().getCurrentPage();

                        // Only a GalleryNewsPage is refreshed by the marker item here; a visible
                        // page of another type ignores it.
                        if (newsPage instanceof GalleryNewsPage) {
                            // 刷新
                            ((GalleryNewsPage) newsPage).refresh();
                        }
                    } else {
                        intent = NewsIntentHelper.createIntent(getView().getActivity(), intent, galleryNews, newsType, false);

                        if(!tryUserJumpNewsInfoPage(galleryNews)){

                            if(!NullCheckUtils.isEmpty(intent)){
                                startActivity(intent);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * SDK singleton, read by tryUserJumpNewsInfoPage on every detail click.
     */
    private DFTTSdkNews sdk = DFTTSdkNews.getInstance();

    /**
     * Returns true after handing the News to the view when the SDK is set for host-handled detail
     * pages; callers then skip startActivity.
     */
    private boolean tryUserJumpNewsInfoPage(News news){

        boolean isUserJump = false;

        if(sdk.isUserJumpNewsInfoPages()){

            getView().userJumpNewsInfoPages(news);

            isUserJump = true;
        }

        return isUserJump;
    }

    /**
     * Set true by onResume and setVisible(true), and false by onPause, onStop and
     * setVisible(false).
     */
    private boolean visible = false;

    // 存放频道
    private ArrayList<ColumnTag> columnTags = new ArrayList<>();

    // 请求频道
    public void loadColumns() {

        // The progress page is shown before the request; the error callback dismisses it
        // explicitly.
        getView().showProgressPage(0);

        // 请求频道
        ColumnRequestHelper.getInstance().requestColumns(getRequestTag(), new RequestCallback() {
            @Override
            public void onSuccess(Object object, Object object2, @Nullable Response response) {
                // The first payload is cast to LinkedList<ColumnTag> and the second to
                // ArrayList<DfttColumn>, both unchecked.
                handleColumns((LinkedList<ColumnTag>) object, (ArrayList<DfttColumn>) object2, response);
            }

            // The arguments are ignored; the pager is rebuilt from the local cache, so the request
            // is expected to have stored the columns there.
            private void handleColumns(LinkedList<ColumnTag> linkedListObj, ArrayList<DfttColumn> listObj, @Nullable Response response) {

                getView().dismissErrorPage();

                // 刷新频道界面
                refreshColumnsFromCache();
            }

            @Override
            public void onPersonalSuccess(Object... personalData) {

                // Personalized results take the same path as a normal success: clear the error
                // page and rebuild from the cache.
                getView().dismissErrorPage();

                // 刷新频道界面
                refreshColumnsFromCache();
            }

            @Override
            public void onError(String message, String code, @Nullable Response response, @Nullable Exception e) {

                getView().dismissProgressPage();

                // Index 0 is passed to the error page, as on the empty-cache path.
                getView().showErrorPage(RequestViewExpansionEnum.COLUMN, 0);
            }
        });
    }

    /**
     * Reads the cached channel list, mirrors it into columnTags and hands it to the view's pager.
     */
    private void refreshColumnsFromCache() {

        LinkedList<ColumnTag> columns = LocalCacheHelper.getInstance().getColumns();

        if (NullCheckUtils.isEmpty(columns)) {
            // The error page is shown but execution continues, so with an empty list columnTags
            // becomes empty and initCvp receives the empty list.
            getView().showErrorPage(RequestViewExpansionEnum.COLUMN, 0);
        }

        // Clearing first keeps columnTags an exact mirror of the cache across repeated loads
        // instead of accumulating duplicates.
        columnTags.clear();
        columnTags.addAll(columns);

        getView().initCvp(columns);
    }

    /**
     * Invoked by the event bus only while registered, that is between onResume and onPause.
     */
    @Override
    public void onEventMainThread(BaseEvent event) {

        switch (event.type) {
            case CONFIG_FONT_SIZE_CHANGE:
                // 需要动态刷新所有界面
                for (NewsPage newsPage : getView().getViews()) {
                    if (!NullCheckUtils.isEmpty(newsPage)) {
                        // Only NormalNewsPage instances redraw for a font change, and a page in
                        // the middle of a pull-to-refresh is skipped.
                        if (newsPage instanceof NormalNewsPage) {
                            if (!((NormalNewsPage) newsPage).getListView().isRefreshing()) {
                                ((NormalNewsPage) newsPage).refreshDisplay();
                            }
                        }
                    }
                }
                break;

            case CHANNEL_MODIFY:
                Object channels = event.data;
                if (!NullCheckUtils.isEmpty(channels)) {
                    // This local shadows the columnTags field, so a channel edit rebuilds the
                    // pager but leaves the field holding the previous list.
                    LinkedList<ColumnTag> columnTags = (LinkedList<ColumnTag>) channels;
                    DebugLog.log(columnTags);
                    getView().initCvp(columnTags);
                }
                break;

            case CHANNEL_MODIFY_SELECTED:
                Object selectedObj = event.data;
                if (!NullCheckUtils.isEmpty(selectedObj)) {

                    // event.data must be an Integer; negative indices are ignored.
                    int selectedIndex = (int) selectedObj;
                    if (selectedIndex >= 0) {
                        DebugLog.log(selectedIndex);
                        getView().scrollTo(selectedIndex);
                    }
                }
                break;
        }
    }

    @Override
    public void onPause() {
        visible = false;
        // Unregistering here stops event delivery while the fragment is paused.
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

        // The current page is resumed only after the base presenter's onResume has run.
        resumeCurrentPage();
    }

    @Override
    protected void onStop() {
        visible = false;
        super.onStop();

        // The current page is paused after the base onStop.
        pauseCurrentPage();
    }

    /**
     * Retry handler for the error page. COLUMN reloads the visible non-normal page in place when
     * channels are already loaded, and otherwise reloads the whole channel list. For example, with
     * no current page and a non-empty columnTags, the null page is not a NormalNewsPage, so the
     * first branch is taken; none of its type checks match, and nothing happens.
     */
    @Override
    public void onViewExpansion(RequestViewExpansionEnum viewExpansionEnum) {

        if (!NullCheckUtils.isEmpty(viewExpansionEnum)) {

            DebugLog.log(viewExpansionEnum);

            switch (viewExpansionEnum) {

                case COLUMN:

                    NewsPage currentNewsPage = getView().getCurrentPage();

                    if (!(currentNewsPage instanceof NormalNewsPage) && !NullCheckUtils.isEmpty(columnTags)) {
                        if (currentNewsPage instanceof GalleryNewsPage) {
                            // 图集刷新
                            ((GalleryNewsPage) currentNewsPage).reload();
                        } else if (currentNewsPage instanceof VideoNewsPage) {
                            // 视频刷新
                            ((VideoNewsPage) currentNewsPage).reload();
                        } else if (currentNewsPage instanceof ListNewsPage) {
                            ((ListNewsPage) currentNewsPage).onRefresh();
                        }
                    } else {
                        loadColumns();
                    }
                    break;

                // A LIST retry refreshes the visible page by type; gallery and video pages use
                // refresh() here, whereas COLUMN uses reload().
                case LIST:
                    NewsPage newsPage = getView().getCurrentPage();
                    if (newsPage instanceof NormalNewsPage) {
                        ((NormalNewsPage) newsPage).onRefresh();
                    } else if (newsPage instanceof GalleryNewsPage) {
                        // 图集刷新
                        ((GalleryNewsPage) newsPage).refresh();
                    } else if (newsPage instanceof VideoNewsPage) {
                        // 视频刷新
                        ((VideoNewsPage) newsPage).refresh();
                    } else if (newsPage instanceof ListNewsPage) {
                        ((ListNewsPage) newsPage).onRefresh();
                    }
                    break;
            }
        }
    }

    /**
     * 发送统计 点击频道后
     *
     * @param columnTags
     * @param sourceIndex
     * @param targetIndex
     */
    public void sendColumnClickStatistics(LinkedList<ColumnTag> columnTags, int sourceIndex, int targetIndex) {
        // targetIndex must be a valid index into columnTags, because only sourceIndex is
        // range-checked.
        if (!NullCheckUtils.isEmpty(columnTags)) {


            // An out-of-range source, such as -1 when there was no previous channel, is reported
            // as the literal string "null".
            String sourceColumn = "null";
            if (sourceIndex >= 0 && sourceIndex < columnTags.size()) {
                sourceColumn = columnTags.get(sourceIndex).getType();
            }

            ColumnTag columnTag = columnTags.get(targetIndex);

            // The target channel type fills both the second and third slots, and the remaining
            // slots get fixed literal placeholders.
            StaticsHelper.sendStatistics(
                    getView().getActivity(),
                    sourceColumn,
                    columnTag.getType(),
                    columnTag.getType(),
                    "null",
                    "null",
                    "null",
                    "null",
                    "null",
                    "0",
                    "null");
        }
    }

    /**
     * 发送频道统计
     *
     * @param columnTag
     */
    public void sendColumnStatistics(ColumnTag columnTag) {

        if (!NullCheckUtils.isEmpty(columnTag)) {

            // Fixed category and event literals are sent together with the channel's type; an
            // empty tag sends nothing.
            StaticsHelper.sendEventStatistics(
                    getView().getActivity(),
                    "news",
                    "10004",
                    columnTag.getType());
        }
    }

    /**
     * 设置可见性
     *
     * @param visible
     */
    public void setVisible(boolean visible) {

        // Changing visibility takes effect at once: true resumes the current page and false pauses
        // it.
        this.visible = visible;

        if (this.visible) {

            resumeCurrentPage();

        } else {
            pauseCurrentPage();
        }
    }

    /**
     * Unit Business: 恢复当前页面
     */
    private void resumeCurrentPage() {
        // Does nothing when the pager has no current page.
        NewsPage currentPage = getView().getCurrentPage();
        if (!NullCheckUtils.isEmpty(currentPage)) {

            currentPage.resume();
        }
    }

    /**
     * Unit Business: 暂停当前页面
     */
    public void pauseCurrentPage() {
        NewsPage currentPage = getView().getCurrentPage();
        if (!NullCheckUtils.isEmpty(currentPage)) {
            currentPage.pause();
        }
    }

    /**
     * position must be non-negative because only the upper bound is checked; out-of-range
     * positions and null entries are ignored.
     */
    public void pausePageAt(int position){
        ArrayList<NewsPage> views = getView().getViews();
        if(!NullCheckUtils.isEmpty(views) && position < views.size()){
            NewsPage target = views.get(position);
            if(target != null){
                target.pause();
            }
        }
    }

    /**
     * Hash codes, as decimal strings, of pages already reported by notifyInitFinish, so each page
     * is reported at most once per presenter.
     */
    private ArrayList<String> initedPageHashes = new ArrayList<>();

    private OnViewInitFinishListener initFinishListener;

    public void setInitFinishListener(OnViewInitFinishListener _initFinishListener){
        this.initFinishListener = _initFinishListener;
    }

    /**
     * Does nothing without a listener. Normal and list pages report their content view at once,
     * while gallery and video pages get a forwarding listener that reports when the page finishes
     * initializing; the hash is recorded before either happens.
     */
    public void notifyInitFinish(){

        if(initFinishListener != null){

            NewsPage currentNewsPage = getView().getCurrentPage();

            if(!NullCheckUtils.isEmpty(currentNewsPage)){

                int hashCode = currentNewsPage.hashCode();

                // For example, a page whose hashCode is 12345 is stored as "12345", and a second
                // call for that page finds it and returns without reporting.
                if(!initedPageHashes.contains("" + hashCode)){

                    initedPageHashes.add("" + hashCode);

                    if (currentNewsPage instanceof NormalNewsPage) {
                        initFinishListener.onInitFinish(((NormalNewsPage) currentNewsPage).getContentView());
                    } else if (currentNewsPage instanceof GalleryNewsPage) {
                        ((GalleryNewsPage) currentNewsPage).setInitFinishListener(new OnViewInitFinishListener() {
                            @Override
                            public void onInitFinish(final View targetView) {

                                // 转移给外部需要的监听器
                                initFinishListener.onInitFinish(targetView);
                            }
                        });
                    } else if (currentNewsPage instanceof VideoNewsPage) {
                        ((VideoNewsPage) currentNewsPage).setInitFinishListener(new OnViewInitFinishListener() {
                            @Override
                            public void onInitFinish(final View targetView) {

                                // 转移给外部需要的监听器
                                initFinishListener.onInitFinish(targetView);
                            }
                        });
                    }else if(currentNewsPage instanceof ListNewsPage){
                        initFinishListener.onInitFinish(((ListNewsPage) currentNewsPage).getContentView());
                    }
                }
            }
        }
    }

    /**
     * Releases the current page according to its concrete type; any other NewsPage subtype is left
     * untouched.
     */
    public void releaseCurrentPage(){
        NewsPage newsPage = getView().getCurrentPage();

        if (newsPage != null) {
            if (newsPage instanceof NormalNewsPage) {
                ((NormalNewsPage) newsPage).release();
            } else if (newsPage instanceof GalleryNewsPage) {
                ((GalleryNewsPage) newsPage).release();
            } else if (newsPage instanceof VideoNewsPage) {
                ((VideoNewsPage) newsPage).release();
            }else if(newsPage instanceof ListNewsPage){
                ((ListNewsPage) newsPage).release();
            }
        }
    }

    /**
     * The same type dispatch as the LIST retry, usable by outside callers.
     */
    public void refreshCurrentPage() {
        NewsPage newsPage = getView().getCurrentPage();

        if (newsPage != null) {
            if (newsPage instanceof NormalNewsPage) {
                ((NormalNewsPage) newsPage).onRefresh();
            } else if (newsPage instanceof GalleryNewsPage) {
                // 图集刷新
                ((GalleryNewsPage) newsPage).refresh();
            } else if (newsPage instanceof VideoNewsPage) {
                // 视频刷新
                ((VideoNewsPage) newsPage).refresh();
            }else if(newsPage instanceof ListNewsPage){
                ((ListNewsPage) newsPage).onRefresh();
            }
        }
    }

    /**
     * Optional receiver for the XListView callbacks below; while it is null, those callbacks are
     * dropped.
     */
    private OnViewRefreshLoadmoreListener refreshListener;

    // 新闻页面刷新加载框架的监听注册
    public void setRefreshLoadmoreListener(OnViewRefreshLoadmoreListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public void onRefresh() {

        // Forwards the list's pull-to-refresh to the registered listener.
        if(refreshListener != null){
            refreshListener.onViewRefresh();
        }
    }

    @Override
    public void onRefreshPrepare() {
        // Forwards the refresh-prepare stage to the registered listener.
        if(refreshListener != null){
            refreshListener.onViewRefreshPrepare();
        }
    }

    @Override
    public void onLoadMore() {
        // Forwards load-more to the registered listener.
        if(refreshListener != null){
            refreshListener.onViewLoadMore();
        }
    }
}
