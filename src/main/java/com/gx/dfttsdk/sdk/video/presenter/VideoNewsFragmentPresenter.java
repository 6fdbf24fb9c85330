/*
 * Drives a video list fragment: it loads the column tabs, retries from the request-error view, and
 * routes item callbacks either to the video detail screen or to a change of screen orientation.
 * The report methods send fixed action codes to StatisticsHelper for tab clicks, swipes between
 * tabs, list clicks, long presses and back clicks. Event-bus registration follows onResume and
 * onPause. AD_LIST_SHOW events are reported only while active, which the lifecycle methods and
 * setActive both set.
 */
package com.gx.dfttsdk.sdk.video.presenter;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import androidx.annotation.Nullable;

import com.gx.dfttsdk.framework.log.Logger;
import com.gx.dfttsdk.framework.utils.EmptyCheck;
import com.gx.dfttsdk.sdk.bean.ColumnTag;
import com.gx.dfttsdk.sdk.bean.News;
import com.gx.dfttsdk.sdk.bean.enumparams.RequestViewExpansionEnum;
import com.gx.dfttsdk.sdk.bean.enumparams.VideoGenericEnum;
import com.gx.dfttsdk.sdk.channel.helper.ChannelHelper;
import com.gx.dfttsdk.sdk.common.base.BaseEvent;
import com.gx.dfttsdk.sdk.common.base.BaseFragment;
import com.gx.dfttsdk.sdk.common.base.BasePresenter;
import com.gx.dfttsdk.sdk.common.base.listener.GalleryCallback;
import com.gx.dfttsdk.sdk.common.http.callback.ResponseCallback;
import com.gx.dfttsdk.sdk.news.presenter.NewsIntentFactory;
import com.gx.dfttsdk.sdk.serverbean.DfttColumn;
import com.gx.dfttsdk.sdk.stats.StatisticsHelper;
import com.gx.dfttsdk.sdk.video.request.VideoRequester;
import com.gx.dfttsdk.sdk.video.ui.VideoNewsFragment;

import java.util.ArrayList;
import java.util.LinkedList;

import okhttp3.Response;

public class VideoNewsFragmentPresenter extends BasePresenter<VideoNewsFragment> implements BaseFragment.OnExpansionClickListener, GalleryCallback<VideoGenericEnum> {


    /**
     * Set by the lifecycle methods and by setActive; onEvent reports ad shows only while it is
     * true.
     */
    private boolean active = true;

    public void reportBackClick() {
        StatisticsHelper.reportAction(getView().getActivity(), "clickbackVideoList", "40005", "video");
    }

    /**
     * The previous tab is the one at currentPos - 1, and the string "null" is sent when currentPos
     * is 0. For example, with tabs [A, B, C] and currentPos 2, B is sent as the previous tab and C
     * as the clicked one. currentPos must be a valid index into data.
     */
    public void reportColumnClick(LinkedList<ColumnTag> data, int currentPos) {
        String backColumnLogicKey = "null";
        if (currentPos > 0) {
            ColumnTag backColumnTag = data.get(currentPos - 1);
            backColumnLogicKey = backColumnTag.getName();
        }
        ColumnTag clickColumnTag = data.get(currentPos);
        StatisticsHelper.reportTabClick(getView().getActivity(),
                backColumnLogicKey,
                clickColumnTag.getName(), clickColumnTag.getName()
                , "null",
                "null",
                "null",
                "null",
                "null",
                "0",
                "null");
    }

    @Override
    public void onExpansionClick(RequestViewExpansionEnum type) {
        // A null type is ignored. COLUMN retries the column request, and LIST starts the view's
        // own refresh.
        if (!EmptyCheck.isEmpty(type)) {
            switch (type) {
                case COLUMN:
                    loadColumns();
                    break;
                case LIST:
                    getView().getRefreshListener().onRefresh();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCallback(int type, VideoGenericEnum enumType, Object obj) {
        // For VIDEO_DETAILS, obj must be a News; for ORIENTATION_CHANGED, it must be a Boolean,
        // where true means portrait and false means landscape.
        if (!EmptyCheck.isEmpty(obj) && !EmptyCheck.isEmpty(enumType)) {
            switch (enumType) {
                case VIDEO_DETAILS:
                    News news = (News) obj;
                    dispatchActivity(ActivityType.ACTIVITY_VIDEO_DETAILS, news);
                    break;
                case ORIENTATION_CHANGED:
                    boolean isPortrait = (boolean) obj;
                    if (isPortrait) {
                        getHostActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        getHostActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    break;
            }
        }
    }

    /**
     * Only ACTIVITY_VIDEO_DETAILS is handled; the screen starts only when the intent factory
     * returns a non-null intent.
     */
    public void dispatchActivity(ActivityType type, Object extra) {
        Intent intent = new Intent();
        switch (type) {
            case ACTIVITY_VIDEO_DETAILS:
                News news = (News) extra;
                if (!EmptyCheck.isEmpty(news)) {
                    intent = NewsIntentFactory.createIntent(getView().getActivity(), intent, news);
                    if (!EmptyCheck.isEmpty(intent)) {
                        startActivity(intent);
                    }
                }
                break;

            default:
                break;
        }
    }

    public void loadColumns() {
        VideoRequester.getInstance().requestColumns(getHostActivity(), new ResponseCallback<ArrayList<DfttColumn>, LinkedList<ColumnTag>>() {
            @Override
            public void onSuccess(LinkedList<ColumnTag> columnTags, ArrayList<DfttColumn> dfttColumns, @Nullable Response response) {
                getView().hideLoading();
                LinkedList<ColumnTag> tempList = new LinkedList<>();
                // The server tags are filtered into tempList. If none remain, the column error
                // view is shown, but setColumns and onColumnsLoaded still run with the empty list.
                ChannelHelper.filterColumns(columnTags, tempList);
                if (EmptyCheck.isEmpty(tempList)) {
                    getView().showRequestView(RequestViewExpansionEnum.COLUMN, 0.0F);
                }
                getView().setColumns(tempList);
                getView().onColumnsLoaded();

            }

            @Override
            public void onFailure(String msg, String code, @Nullable Response response, @Nullable Exception e) {
                // Failure shows the same COLUMN request view, and tapping it comes back through
                // onExpansionClick, which loads the columns again.
                getView().showRequestView(RequestViewExpansionEnum.COLUMN, 0.0F);
            }
        });
    }

    @Override
    public void onEvent(BaseEvent event) {
        switch (event.type) {
            case AD_LIST_SHOW:
                Object obj = event.data;
                if (!EmptyCheck.isEmpty(obj) && active) {
                    News news = (News) obj;
                    Logger.d(news);
                    StatisticsHelper.reportAdShow(getHostActivity(), news);
                }
                break;
        }
    }

    public enum ActivityType {
        ACTIVITY_VIDEO_DETAILS
    }

    @Override
    public void onPause() {
        active = false;
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        active = true;
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        active = false;
        super.onDestroy();
    }

    /**
     * Lets the fragment turn ad-show reporting on or off outside the pause and resume cycle.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Nothing is sent when the position is unchanged. The direction comes from comparing the two
     * positions, and the label is the starting tab. For example, startPos 1 and endPos 2 send
     * "rightVideoList" with code 40002 and the name of the tab at index 1.
     */
    public void reportScroll(LinkedList<ColumnTag> data, int startPos, int endPos) {
        if (endPos != startPos) {
            String code = endPos > startPos ? "40002" : "40001";
            String logic = endPos > startPos ? "rightVideoList" : "leftVideoList";
            ColumnTag startColumn =  data.get(startPos);
            StatisticsHelper.reportAction(getView().getActivity(), logic, code, startColumn.getName());
        }
    }

    /**
     * List click, long press and back click each send a fixed action code (40003, 40004 and 40005)
     * with the label "video".
     */
    public void reportListClick() {
        StatisticsHelper.reportAction(getView().getActivity(), "clickVideoList", "40003", "video");
    }

    public void reportLongPress() {
        StatisticsHelper.reportAction(getView().getActivity(), "longpressVideoList", "40004", "video");
    }
}
