/*
 * Drives a video detail screen: it loads detail-page ads and then related videos, and it requests,
 * shows or releases a video ad through AdPlayManager as the player reports state codes.
 * loadDetailAds calls loadRelatedVideos on both success and failure, so the two requests always
 * run one after the other. In loadVideoAds, the cache callback keeps a fallback ad in backAds, and
 * the network callback uses it when the server returns nothing. The chosen ad is kept in adNews,
 * so showAd can play it again on later state codes. The active flag and event-bus registration
 * follow onResume, onPause and onDestroy, so AD_LIST_SHOW events are only reported while the
 * screen is resumed.
 */
package com.gx.dfttsdk.sdk.video.presenter;

import android.content.Intent;
import android.graphics.Rect;
import androidx.annotation.Nullable;
import android.view.View;

import com.gx.dfttsdk.framework.log.Logger;
import com.gx.dfttsdk.framework.utils.EmptyCheck;
import com.gx.dfttsdk.sdk.ads.exposure.AdExposureReporter;
import com.gx.dfttsdk.sdk.ads.request.AdRequestManager;
import com.gx.dfttsdk.sdk.bean.ColumnTag;
import com.gx.dfttsdk.sdk.bean.News;
import com.gx.dfttsdk.sdk.bean.StatisticsLog;
import com.gx.dfttsdk.sdk.bean.Video;
import com.gx.dfttsdk.sdk.bean.enumparams.VideoGenericEnum;
import com.gx.dfttsdk.sdk.bean.temp.ExposureItem;
import com.gx.dfttsdk.sdk.common.base.BaseEvent;
import com.gx.dfttsdk.sdk.common.base.BasePresenter;
import com.gx.dfttsdk.sdk.common.base.listener.GalleryCallback;
import com.gx.dfttsdk.sdk.common.http.callback.ResponseCallback;
import com.gx.dfttsdk.sdk.common.player.AdPlayManager;
import com.gx.dfttsdk.sdk.common.view.videoplayer.customview.JCVideoPlayerSimple;
import com.gx.dfttsdk.sdk.news.presenter.NewsIntentFactory;
import com.gx.dfttsdk.sdk.serverbean.DfttAdvertisment;
import com.gx.dfttsdk.sdk.serverbean.DfttVideoInfo;
import com.gx.dfttsdk.sdk.stats.PlayStateMonitor;
import com.gx.dfttsdk.sdk.stats.StatisticsHelper;
import com.gx.dfttsdk.sdk.video.request.VideoRequester;
import com.gx.dfttsdk.sdk.video.ui.NewsDetailsVideoActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class NewsDetailsVideoPresenter extends BasePresenter<NewsDetailsVideoActivity> implements PlayStateMonitor.PlayStateListener, GalleryCallback<VideoGenericEnum> {

    /**
     * Set from the view in loadRelatedVideos; the other request methods read the view's news
     * directly instead.
     */
    private News news;
    private Video video;

    /**
     * Starts true, is cleared by onPause and onDestroy, and is set again by onResume; onEvent
     * reports ad shows only while it is true.
     */
    private boolean active = true;

    private JCVideoPlayerSimple videoPlayer;

    /**
     * Fallback ad taken from the cached ad response; it lasts across loadVideoAds calls and is
     * replaced only when the cache returns one or two items.
     */
    private News backAds = null;
    /**
     * The ad currently chosen for the player; it is cleared at the start of each network success
     * so a stale ad is not replayed, and showAd reads it.
     */
    private News adNews = null;

    public void loadRelatedVideos() {
        news = getView().getNews();
        video = news.getVideo();
        // Only a non-empty result reaches setNewsList, so an empty response leaves the view's
        // current list untouched.
        VideoRequester.getInstance().requestRelatedVideos(getView(), null, news.getNewsKey(), news.getNewsType(), new ResponseCallback<ArrayList<DfttVideoInfo>, LinkedList<News>>() {
            @Override
            public void onSuccess(LinkedList<News> newsList, ArrayList<DfttVideoInfo> dfttBasicSet,
                          @Nullable Response response) {
                if (!EmptyCheck.isEmpty(newsList)) {
                    getView().setNewsList(newsList);
                }
            }
        });
    }


    /**
     * Items without a statistics log are skipped; for the others the helper is reset before the
     * exposure and display reports are sent.
     */
    public void trackNewsExposure(News news) {
        if (!EmptyCheck.isEmpty(news.getStatisticsLog())) {
            StatisticsHelper.reset();
            StatisticsHelper.reportExposure(getView(), news);
            StatisticsHelper.reportDisplay(getView(), news);
        }
    }

    /**
     * 请求视频广告；没有取到时使用缓存的备用广告，都没有则停止广告播放。
     */
    private void loadVideoAds() {
        News news = getView().getNews();
        AdRequestManager.getInstance().requestVideoAds(getView(), "video", null, news.getNewsKey(), news.getNewsType(), "", new ResponseCallback<ArrayList<DfttAdvertisment>, LinkedList<News>>() {
            @Override
            public void onSuccess(LinkedList<News> newsList, ArrayList<DfttAdvertisment> adList, @Nullable Response response) {
                Logger.d("onSuccess>>" + newsList);
                adNews = null;
                // The ad is chosen in this order: the first item from the network, then backAds,
                // otherwise ad playback is released. For example, an empty network list with a
                // cached backAds leads to adNews = backAds and then showAd.
                if (EmptyCheck.isEmpty(newsList) && EmptyCheck.isEmpty(backAds)) {
                    AdPlayManager.getInstance().release();
                } else {
                    if (!EmptyCheck.isEmpty(newsList)) {
                        adNews = newsList.getFirst();
                    } else {
                        if (EmptyCheck.isEmpty(backAds)) {
                            AdPlayManager.getInstance().release();
                            return;
                        }
                        Logger.d("onSuccess--backAds>>" + backAds);
                        adNews = backAds;
                    }
                    showAd();
                }

            }

            @Override
            public void onCacheSuccess(LinkedList<News> newsList, ArrayList<DfttAdvertisment> adList, Call call) {
                if (!EmptyCheck.isEmpty(newsList)) {
                    // With two cached items the second one becomes the fallback, and with one item
                    // that item does; three or more items leave backAds unchanged.
                    if (newsList.size() == 2) {
                        backAds = newsList.get(1);
                    } else if (newsList.size() == 1){
                        backAds = newsList.getFirst();
                    }
                }

            }
        });
    }

    /**
     * 播放广告
     */
    private void showAd() {
        //播放广告
        if (!EmptyCheck.isEmpty(adNews)) {
            // The statistics are attached before play so the show and click reports carry the
            // page's source news.
            attachStatistics(adNews);
            videoPlayer = getView().getVideoPlayer();
            // A tap on the playing ad goes through dispatchActivity, which opens the ad's target
            // screen.
            AdPlayManager.getInstance().play(getView(), adNews, videoPlayer, new AdPlayManager.OnAdClickListener() {
                @Override
                public void onAdClick(News news) {
                    dispatchActivity(NewsDetailsVideoPresenter.ActivityType.ACTIVITY_ADS, news);
                }
            });
            StatisticsHelper.reportAdShow(getView(), adNews);
        }
    }

    //广告统计数据拼装
    private void attachStatistics(News news) {
        // A new log replaces any log the ad already has, and it links the ad to the news shown on
        // this page.
        StatisticsLog statisticsLog = new StatisticsLog();
        statisticsLog.setSourceNews(getView().getNews());
        news.setStatisticsLog(statisticsLog);
    }

    /**
     * 视频详情页广告；无论请求成功或失败，之后都加载相关视频。
     */

    public void loadDetailAds() {
        final News currentNews = getView().getNews();
        AdRequestManager.getInstance().requestDetailAds(getView(), "videodetail", null, currentNews.getNewsKey(), currentNews.getNewsType(), "", new ResponseCallback<ArrayList<DfttAdvertisment>, LinkedList<News>>() {
            @Override
            public void onSuccess(LinkedList<News> newsList, ArrayList<DfttAdvertisment> adList, @Nullable Response response) {
                // Each returned ad reuses its existing statistics log, is linked to the page's
                // news and loses its column tag before the list goes to the view.
                for (News news : newsList) {
                    StatisticsLog statisticsLog = news.getStatisticsLog();
                    statisticsLog.setSourceNews(currentNews);
                    news.setColumnTag((ColumnTag) null);
                    news.setStatisticsLog(statisticsLog);
                }
                getView().setRelatedNewsList(newsList);
                loadRelatedVideos();
            }

            @Override
            public void onFailure(String code, String msg, @Nullable Response response, @Nullable Exception e) {
                loadRelatedVideos();
            }
        });
    }

    @Override
    public void onCallback(int type, VideoGenericEnum enumType, Object obj) {

    }

    /**
     * Each tracked ad is reported at most once: an item counts when its view is at least partly on
     * screen (getLocalVisibleRect returns true) and it is not yet flagged. It is flagged before
     * reporting, so later scroll passes skip it. The rect is reused as the output buffer for each
     * visibility check.
     */
    public void reportVisibleAds(Rect rect, CopyOnWriteArrayList<ExposureItem> adNewsList) {
        if (!EmptyCheck.isEmpty(rect) && !EmptyCheck.isEmpty(adNewsList)) {
            for (ExposureItem exposureItem : adNewsList) {
                View view = exposureItem.getView();
                if (!EmptyCheck.isEmpty(view) && !exposureItem.isReported()
                        && view.getLocalVisibleRect(rect)) {
                    exposureItem.setReported(true);
                    AdExposureReporter.getInstance().report(exposureItem.getAdData());
                }
            }
        }
    }

    /**
     * Only ACTIVITY_ADS is handled; extra must be a News, and a screen starts only when the intent
     * factory returns a non-null intent.
     */
    public void dispatchActivity(ActivityType type, Object extra) {
        Intent intent = new Intent();
        switch (type) {
            case ACTIVITY_ADS:
                if (!EmptyCheck.isEmpty(extra)) {
                    News news = (News) extra;
                    intent = NewsIntentFactory.createIntent(getView(), intent, news);
                    if (!EmptyCheck.isEmpty(intent)) {
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }


    // 根据播放状态拉取、播放或停止广告
    @Override
    public void onPlayStateChanged(int code) {
        // The player is read again from the view on every change because both showAd and the
        // full-screen check use it.
        videoPlayer = getView().getVideoPlayer();
        switch (code) {
            // Codes 1, 3 and 6 request a new ad; 0, 2, 4, 10, 101, 102, 5 and 50 release the ad;
            // 70, 80 and 8 release it and then replay the last chosen ad. Any other code does
            // nothing.
            case 1:
            case 3:
            case 6:
                //拉取详情页视频广告
                loadVideoAds();
                break;
            case 0:
            case 2:
            case 4:
                AdPlayManager.getInstance().release();
                break;
            case 70:
            case 80:
            case 8:
                if (!EmptyCheck.isEmpty(videoPlayer)) {
                    AdPlayManager.getInstance().release();
                    //当前不在全屏
                    if (!videoPlayer.isFullScreen()) {
                        showAd();
                    }
                }
                break;
            case 10:
            case 101:
            case 102:
            case 5:
            case 50:
                AdPlayManager.getInstance().release();
                break;
        }
    }

    @Override
    public void onEvent(BaseEvent event) {
        // AD_LIST_SHOW carries a News as its data; it is reported only while active, so events
        // after pause or destroy are dropped.
        switch (event.type) {
            case AD_LIST_SHOW:
                Object obj = event.data;
                if (!EmptyCheck.isEmpty(obj) && active) {
                    News news = (News) obj;
                    StatisticsHelper.reportAdShow(getHostActivity(), news);
                }
                break;
        }
    }

    public enum ActivityType {
        ACTIVITY_ADS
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
            // Registration is checked first so repeated resumes do not register twice; onPause
            // removes it, so bus events arrive only while resumed.
            eventBus.register(this);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        active = false;
        super.onDestroy();
        // Shared statistics state is reset after the base teardown so it does not carry into the
        // next screen.
        StatisticsHelper.reset();

    }
}
