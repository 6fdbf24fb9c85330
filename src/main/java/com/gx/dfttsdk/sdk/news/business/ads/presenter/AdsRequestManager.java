/*
 * Fetches ads for list, article-detail and video-pause screens through one shared instance. That
 * instance keeps a cache of non-DSP ads for each screen type and merges those with DSP ads when it
 * delivers. requestAds first drops expired cached entries and resets per-request state. It then
 * asks AdsRequestService for DSP ads and slot types, and non-DSP ads from that answer go into the
 * matching cache. While a cache is below its server-sent threshold, requestUnionAds is called
 * again until the threshold is met or the retry limit is passed. deliverAds then places ads into
 * the slots and reports each placement; all this state lives in instance fields that callbacks
 * read at the time they run.
 */
package com.gx.dfttsdk.sdk.news.business.ads.presenter;

import android.app.Application;
import androidx.annotation.Nullable;

import com.gx.dfttsdk.news.core_framework.data.remote.callback.RequestCallback;
import com.gx.dfttsdk.news.core_framework.log.DebugLog;
import com.gx.dfttsdk.news.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.dfttsdk.news.core_framework.utils.commons_lang3_simple.l;
import com.gx.dfttsdk.news.core_framework.utils.commons_lang3_simple.StringUtils;
import com.gx.dfttsdk.news.core_framework.utils.NullCheckUtils;
import com.gx.dfttsdk.sdk.news.bean.Ads;
import com.gx.dfttsdk.sdk.news.bean.ColumnTag;
import com.gx.dfttsdk.sdk.news.bean.News;
import com.gx.dfttsdk.sdk.news.bean.StatisticsLog;
import com.gx.dfttsdk.sdk.news.bean.Type;
import com.gx.dfttsdk.sdk.news.business.ads.service.AdsRequestService;
import com.gx.dfttsdk.sdk.news.business.statics.help.AdsStatisticsHelp;
import com.gx.dfttsdk.sdk.news.global.DFTTSdkNews;
import com.gx.dfttsdk.sdk.news.global.DFTTSdkNewsConfig;
import com.gx.dfttsdk.sdk.news.serverbean.DfttAdvertisment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;

public class AdsRequestManager {
    /**
     * Published by getInstance through double-checked locking; volatile makes sure other threads
     * see the fully constructed object once the field is set.
     */
    private static volatile AdsRequestManager instance;

    /**
     * Context of the latest request. It is passed to the service, written into statistics logs by
     * fillLogNews, and handed back to the listener on success, all read at callback time.
     */
    private String contentId;
    private String contentType;
    private String contentSource;

    /**
     * Hash code of the caller's tag, sent as the request id with every service call this manager
     * makes.
     */
    private Object requestId;

    private ColumnTag columnTag;

    /**
     * Threshold value before the server has supplied one. With -1 the first check in each fill
     * method always requests a fill, and the fill callbacks then accept any cache size.
     */
    private int unsetValue = -1;
    /**
     * Retry ceiling for the fill loops. A loop delivers once its counter exceeds this, so at most
     * six short fill rounds run per delivery.
     */
    private int defaultCount = 5;

    /**
     * Type of the latest request; deliverAds and requestFillAds read this field rather than taking
     * the type as a parameter.
     */
    private AdsRequestType requestType;

    /**
     * Minimum size of unionAdsListCache, learned from the fill response in fillListCache and kept
     * across requests.
     */
    int THRESHOLD_LIST = unsetValue;

    int listTryCount = 0;
    int listMaxTryCount = defaultCount;

    /**
     * Non-DSP list ads kept across requests; insertListAds takes from its end, so the most
     * recently added entry is used first.
     */
    CopyOnWriteArrayList<News> unionAdsListCache = new CopyOnWriteArrayList<>();
    /**
     * Slot types for the current list request, cleared in initRequest and again in loadListAds
     * before the response adds to them.
     */
    private ArrayList<Type> listTypes = new ArrayList<>();


    /**
     * Threshold for normalDetailCache; fillNormalDetailCache sets it and THRESHOLD_ALIST_DETAIL
     * from the same value.
     */
    int THRESHOLD_DETAIL = unsetValue;

    int normalDetailMaxTryCount = defaultCount;
    int normalDetailTryCount = 0;

    /**
     * Non-DSP detail ads whose placement is middle; insertDetailAds takes at most one per middle
     * slot type.
     */
    CopyOnWriteArrayList<News> normalDetailCache = new CopyOnWriteArrayList<>();

    /**
     * Detail slot types whose position is exactly middle; every other position goes to
     * detailTypes.
     */
    private ArrayList<Type> middleTypes = new ArrayList<>();


    /**
     * Threshold for detailListCache, the list-placed detail ads.
     */
    int THRESHOLD_ALIST_DETAIL = unsetValue;

    final int detailListMaxTryCount = defaultCount;
    int detailListTryCount = 0;

    /**
     * Non-DSP detail ads whose placement is list, consumed from the end by insertDetailAds.
     */
    CopyOnWriteArrayList<News> detailListCache = new CopyOnWriteArrayList<>();

    private ArrayList<Type> detailTypes = new ArrayList<>();

    private int defaultVideoCount = defaultCount;
    private int videoThreshold = unsetValue;
    private CopyOnWriteArrayList<News> videoPauseUnionCache = new CopyOnWriteArrayList<>();
    private ArrayList<Type> unionAdTypes = new ArrayList<>();
    private int unionTryCount = 0;

    /**
     * Threshold for videoPauseCache, learned in fillVideoPauseCache.
     */
    int THRESHOLD_VIDEO_PAUSE = unsetValue;

    int videoPauseMaxTryCount = defaultCount;
    int videoPauseTryCount = 0;

    /**
     * Non-DSP video-pause ads, filled by splitCacheAds and by the fill loop.
     */
    CopyOnWriteArrayList<News> videoPauseCache = new CopyOnWriteArrayList<>();
    private ArrayList<Type> videoPauseTypes = new ArrayList<>();

    /**
     * Private so that getInstance is the only way to obtain the shared instance.
     */
    private AdsRequestManager() {
    }

    public static AdsRequestManager getInstance() {
        if (instance == null) {
            synchronized (AdsRequestManager.class) {
                if (instance == null)
                    instance = new AdsRequestManager();
            }
        }

        return instance;
    }

    /**
     * Validates the arguments, stores the request context and resets retry counters and slot
     * lists. Caches and thresholds are left intact, so cached ads and learned thresholds carry
     * over into this request.
     */
    private void initRequest(Object tag, AdsRequestType requestType, ColumnTag columnTag, String contentId, String contentType, String contentSource, AdsRequestListener adsRequestListener) {
        // A missing tag, type or listener throws IllegalArgumentException before any field is
        // changed.
        if (NullCheckUtils.isEmpty(tag)) {
            throw new IllegalArgumentException("tag == null !!!");
        }

        if (NullCheckUtils.isEmpty(requestType)) {
            throw new IllegalArgumentException("mAdsRequestType == null !!!");
        }

        if (NullCheckUtils.isEmpty(adsRequestListener)) {
            throw new IllegalArgumentException("mAdsRequestListener == null !!!");
        }

        // Only the hash code is kept; the service calls receive it as their request id.
        this.requestId = tag.hashCode();

        this.requestType = requestType;
        this.columnTag = columnTag;
        this.contentId = contentId;
        this.contentType = contentType;
        this.contentSource = contentSource;


        // Counters start at zero so each request gets the full retry allowance in its fill loop.
        listTryCount = 0;
        listTypes.clear();

        normalDetailTryCount = 0;
        middleTypes.clear();

        detailListTryCount = 0;
        detailTypes.clear();

        unionTryCount = 0;
        unionAdTypes.clear();

        videoPauseTryCount = 0;
        videoPauseTypes.clear();

        // Asks OkHttpUtils to cancel calls pending under the tag object itself.
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    /**
     * Overload for a normal request: ads are delivered to the listener, not only used to refill
     * caches.
     */
    public void requestAds(Object tag, AdsRequestType requestType, ColumnTag columnTag, String contentId, String contentType, String contentSource, AdsRequestListener adsRequestListener) {
        requestAds(tag, requestType, columnTag, contentId, contentType, contentSource, false, adsRequestListener);
    }

    /**
     * With onlyCache true the caches are still refilled, but deliverAds returns before any success
     * callback. The listener then hears only failures, or nothing at all.
     */
    public void requestAds(Object tag, AdsRequestType requestType, ColumnTag columnTag, String contentId, String contentType, String contentSource, boolean onlyCache, AdsRequestListener adsRequestListener) {
        // Expired entries are dropped before anything else runs, so no delivery in this call can
        // pick them.
        clearExpiredCaches();

        initRequest(tag, requestType, columnTag, contentId, contentType, contentSource, adsRequestListener);

        DFTTSdkNewsConfig mDfTTSdkConfig = DFTTSdkNews.getInstance().getDfttSdkConfig();
        // Computed for every type but consulted only for the two video types; LIST and
        // NORMAL_DETAIL ignore it.
        boolean sdkIsVideoWork = mDfTTSdkConfig.isAdSWork() && mDfTTSdkConfig.isVideoAdSWork();

        switch (requestType) {
            case LIST:
                loadListAds(onlyCache, adsRequestListener);
                break;
            case NORMAL_DETAIL:
                loadNormalDetailAds(onlyCache, adsRequestListener);
                break;
            // Even with video ads enabled this type loads nothing, because notifyEmpty reports a
            // failure with an empty code and message.
            case VIDEO_DETAIL:
                if (sdkIsVideoWork) {
                    notifyEmpty(onlyCache, adsRequestListener);
                } else {
                    adsRequestListener.onFailure("", "DfTTSdkConfig.isVideoAdSWork()=" + sdkIsVideoWork);
                }
                break;
            case VIDEO_PAUSE:
                if (sdkIsVideoWork) {
                    loadVideoPauseAds(onlyCache, adsRequestListener);
                } else {
                    adsRequestListener.onFailure("", "DfTTSdkConfig.isVideoAdSWork()=" + sdkIsVideoWork);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Requests DSP list ads, using the cache size as page size, records the slot types and hands
     * the ads to fillListCache. A failure, or a delivery, is followed by a cache-only refill if
     * the cache is still below THRESHOLD_LIST.
     */
    private void loadListAds(boolean onlyCache, AdsRequestListener adsRequestListener) {

        listTypes.clear();

        requestAdsFromServer(AdsRequestType.LIST, unionAdsListCache.size(), new AdsResponseCallback() {

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // The cache-only refill passes null ads and a null callback. deliverAds returns on
                // onlyCache before touching either.
                if (unionAdsListCache.size() < THRESHOLD_LIST) {
                    fillListCache(null, null, true);
                }

                adsRequestListener.onFailure(errorCode, errorMsg);

            }

            @Override
            public void onSuccess(ArrayList<News> dspAdList, ArrayList<Type> dspAdInsertPositionMap) {
                // Slot types accumulate into the list cleared above; deliverAds later uses them to
                // decide where each ad goes.
                if (!NullCheckUtils.isEmpty(dspAdInsertPositionMap)) {
                    listTypes.addAll(dspAdInsertPositionMap);
                }

                // fillListCache first moves the non-DSP ads out of dspAdList into the cache, so
                // the callback sees only DSP entries as its update list.
                fillListCache(dspAdList, new NewsListCallback() {

                    @Override
                    public void onSuccess(ArrayList<News> showList, ArrayList<News> updateList) {
                        DebugLog.print(showList);
                        DebugLog.print(updateList);

                        adsRequestListener.onSuccess(showList, updateList, contentId, contentType, contentSource, AdsRequestType.LIST);

                        // The refill runs after the listener has the ads, since delivery removed
                        // from the cache every union ad it placed.
                        if (unionAdsListCache.size() < THRESHOLD_LIST) {
                            fillListCache(null, null, true);
                        }

                        DebugLog.print(unionAdsListCache);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        adsRequestListener.onFailure(errorCode, errorMsg);

                        if (unionAdsListCache.size() < THRESHOLD_LIST) {
                            fillListCache(null, null, true);
                        }
                    }
                }, onlyCache);
            }
        });

    }


    /**
     * Tops up unionAdsListCache until THRESHOLD_LIST is met, then delivers. Example with threshold
     * 3 and cache size 1: a fill that returns one ad leaves 2, so listTryCount becomes 1 and the
     * method calls itself again. After the sixth short round the count exceeds 5 and the ads are
     * delivered anyway.
     */
    private void fillListCache(ArrayList<News> dspAdList, NewsListCallback listCallback, boolean onlyCache) {
        splitCacheAds(dspAdList, unionAdsListCache);

        // Delivering without a fill needs a positive threshold. While the threshold is -1, at
        // least one fill request is made to learn it.
        if (unionAdsListCache.size() >= THRESHOLD_LIST && THRESHOLD_LIST > 0) {
            deliverAds(dspAdList, listCallback, onlyCache);
        } else {
            // The page size sent is the current cache size, passed as a string.
            requestFillAds(unionAdsListCache.size(), new NewsListCallback() {

                @Override
                public void onExtraSuccess(Object... params) {
                    // The fill response's extra parameters carry the threshold as a string in the
                    // first position; with no parameters the threshold goes back to -1.
                    if (NullCheckUtils.isEmpty(params)) {
                        THRESHOLD_LIST = -1;
                    } else {
                        String threshold = (String) params[0];
                        THRESHOLD_LIST = l.a(threshold);
                    }
                }

                @Override
                public void onSuccess(ArrayList<News> dspList, ArrayList<News> unionAdList) {
                    if (!NullCheckUtils.isEmpty(unionAdList)) {
                        for (News news : unionAdList) {
                            unionAdsListCache.add(news);
                        }

                        DebugLog.print("THRESHOLD_LIST>>" + THRESHOLD_LIST + "\nmUnionAdsListCacheList.size()>>" + unionAdsListCache.size());
                    }
                    // With a threshold of -1 this holds for any size, so an unset threshold
                    // delivers after a single fill.
                    if (unionAdsListCache.size() >= THRESHOLD_LIST) {
                        DebugLog.print(unionAdsListCache);

                        deliverAds(dspAdList, listCallback, onlyCache);
                    } else {
                        listTryCount++;
                        if (listTryCount > listMaxTryCount) {
                            deliverAds(dspAdList, listCallback, onlyCache);
                        } else {
                            DebugLog.print("onSuccess:\nlistTryCount>>" + listTryCount);
                            DebugLog.print(unionAdsListCache);
                            // The repeated pass calls splitCacheAds again, but dspAdList now holds
                            // only DSP entries, so nothing more moves into the cache.
                            fillListCache(dspAdList, listCallback, onlyCache);
                        }
                    }

                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    // A failed fill counts toward the same retry limit as a short one, so repeated
                    // errors also end in delivery.
                    if (unionAdsListCache.size() >= THRESHOLD_LIST) {
                        DebugLog.print(unionAdsListCache);

                        deliverAds(dspAdList, listCallback, onlyCache);
                    } else {
                        listTryCount++;
                        if (listTryCount > listMaxTryCount) {
                            deliverAds(dspAdList, listCallback, onlyCache);
                        } else {
                            DebugLog.print("onError:\nlistTryCount>>" + listTryCount);
                            DebugLog.print(unionAdsListCache);

                            fillListCache(dspAdList, listCallback, onlyCache);
                        }
                    }
                }
            });
        }

    }

    /**
     * Same flow as the list loader, but slot types are split into middle and other, and two caches
     * with two thresholds must both be met.
     */
    private void loadNormalDetailAds(boolean onlyCache, AdsRequestListener adsRequestListener) {

        middleTypes.clear();
        detailTypes.clear();
        requestAdsFromServer(AdsRequestType.NORMAL_DETAIL, normalDetailCache.size(), new AdsResponseCallback() {

            @Override
            public void onFailure(String errorCode, String errorMsg) {

                // A refill runs if either detail cache is below its own threshold.
                if (normalDetailCache.size() < THRESHOLD_DETAIL || detailListCache.size() < THRESHOLD_ALIST_DETAIL) {
                    fillNormalDetailCache(null, null, true);
                }

                adsRequestListener.onFailure(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(ArrayList<News> dspAdList, ArrayList<Type> dspAdInsertPositionMap) {
                if (!NullCheckUtils.isEmpty(dspAdInsertPositionMap)) {
                    for (Type ai : dspAdInsertPositionMap) {
                        String position = ai.getPosition();
                        // Types whose position StringUtils.a rejects are not routed to either
                        // list.
                        if (StringUtils.a(position)) {
                            continue;
                        }

                        // Only the exact string middle goes to middleTypes; any other position
                        // lands in detailTypes.
                        switch (position) {
                            case "middle":
                                middleTypes.add(ai);
                                break;
                            default:
                                detailTypes.add(ai);
                                break;
                        }
                    }
                }

                fillNormalDetailCache(dspAdList, new NewsListCallback() {

                    @Override
                    public void onSuccess(ArrayList<News> showList, ArrayList<News> updateList) {
                        DebugLog.print(showList);
                        DebugLog.print(updateList);

                        adsRequestListener.onSuccess(showList, updateList, contentId, contentType, contentSource, AdsRequestType.NORMAL_DETAIL);

                        if (normalDetailCache.size() < THRESHOLD_DETAIL || detailListCache.size() < THRESHOLD_ALIST_DETAIL) {
                            fillNormalDetailCache(null, null, true);
                        }

                        DebugLog.printDetail(normalDetailCache);
                        DebugLog.printDetail(detailListCache);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        adsRequestListener.onFailure(errorCode, errorMsg);

                        if (normalDetailCache.size() < THRESHOLD_DETAIL || detailListCache.size() < THRESHOLD_ALIST_DETAIL) {
                            fillNormalDetailCache(null, null, true);
                        }
                    }
                }, onlyCache);
            }
        });
    }


    /**
     * Distributes the non-DSP ads from the response between the two detail caches using
     * classifyAds. It then fills until both thresholds are met or a retry limit is exceeded.
     */
    private void fillNormalDetailCache(ArrayList<News> dspAdList, NewsListCallback listCallback, boolean onlyCache) {

        classifyAds(dspAdList, "middle", normalDetailCache, "list", detailListCache);

        // Skipping the fill needs both thresholds positive and both caches at or above them.
        if (normalDetailCache.size() >= THRESHOLD_DETAIL && THRESHOLD_DETAIL > 0
                && detailListCache.size() >= THRESHOLD_ALIST_DETAIL && THRESHOLD_ALIST_DETAIL > 0) {
            deliverAds(dspAdList, listCallback, onlyCache);
        } else {
            // The page size reflects only normalDetailCache, not detailListCache.
            requestFillAds(normalDetailCache.size(), new NewsListCallback() {
                @Override
                public void onExtraSuccess(Object... params) {
                    // Without parameters only THRESHOLD_DETAIL returns to -1;
                    // THRESHOLD_ALIST_DETAIL keeps its previous value.
                    if (NullCheckUtils.isEmpty(params)) {
                        THRESHOLD_DETAIL = -1;
                    } else {
                        String threshold = (String) params[0];
                        // Both caches receive the same threshold, taken from one value.
                        THRESHOLD_DETAIL = l.a(threshold);
                        THRESHOLD_ALIST_DETAIL = l.a(threshold);
                    }
                }

                @Override
                public void onSuccess(ArrayList<News> dspList, ArrayList<News> unionAdList) {

                    if (!NullCheckUtils.isEmpty(unionAdList)) {
                        for (News news : unionAdList) {
                            Ads ad = news.getAds();
                            if (NullCheckUtils.isEmpty(ad) || StringUtils.a(ad.getPlacement())) {
                                continue;
                            }
                            // Fill ads are routed by placement. An ad with any other placement, or
                            // without Ads, is not kept anywhere.
                            switch (ad.getPlacement()) {
                                case "middle":
                                    normalDetailCache.add(news);
                                    break;
                                case "list":
                                    detailListCache.add(news);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    if (normalDetailCache.size() >= THRESHOLD_DETAIL && detailListCache.size() >= THRESHOLD_ALIST_DETAIL) {
                        deliverAds(dspAdList, listCallback, onlyCache);
                    } else {
                        // Only one counter grows per round: the middle counter while that cache is
                        // short, otherwise the list counter. Example: with middle full and list
                        // short for six rounds, detailListTryCount reaches 6, exceeds 5, and the
                        // ads are delivered.
                        if (normalDetailCache.size() < THRESHOLD_DETAIL) {
                            normalDetailTryCount++;
                        } else {
                            detailListTryCount++;
                        }

                        // Either counter passing its limit ends the loop, even if the other cache
                        // is still short.
                        if (normalDetailTryCount > normalDetailMaxTryCount || detailListTryCount > detailListMaxTryCount) {
                            deliverAds(dspAdList, listCallback, onlyCache);
                        } else {
                            DebugLog.print("onSuccess:\nnormalDetailTryCount>>" + normalDetailTryCount + " \ndetailListTryCount>>" + detailListTryCount);
                            DebugLog.print(normalDetailCache);
                            DebugLog.print(detailListCache);
                            fillNormalDetailCache(dspAdList, listCallback, onlyCache);
                        }
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    if (normalDetailCache.size() >= THRESHOLD_DETAIL && detailListCache.size() >= THRESHOLD_ALIST_DETAIL) {
                        deliverAds(dspAdList, listCallback, onlyCache);
                    } else {
                        if (normalDetailCache.size() < THRESHOLD_DETAIL) {
                            normalDetailTryCount++;
                        } else {
                            detailListTryCount++;
                        }

                        if (normalDetailTryCount > normalDetailMaxTryCount || detailListTryCount > detailListMaxTryCount) {
                            deliverAds(dspAdList, listCallback, onlyCache);
                        } else {
                            DebugLog.print("onError:\nnormalDetailTryCount>>" + normalDetailTryCount + " \ndetailListTryCount>>" + detailListTryCount);
                            DebugLog.print(normalDetailCache);
                            DebugLog.print(detailListCache);
                            fillNormalDetailCache(dspAdList, listCallback, onlyCache);
                        }
                    }
                }
            });
        }

    }

    /**
     * Same flow as the list loader for the pause slot; every returned ad has its slot set to video
     * before it is cached or delivered.
     */
    private void loadVideoPauseAds(boolean onlyCache, AdsRequestListener adsRequestListener) {
        videoPauseTypes.clear();

        requestAdsFromServer(AdsRequestType.VIDEO_PAUSE, videoPauseCache.size(), new AdsResponseCallback() {

            @Override
            public void onFailure(String errorCode, String errorMsg) {

                if (videoPauseCache.size() < THRESHOLD_VIDEO_PAUSE) {
                    fillVideoPauseCache(null, null, true);
                }

                adsRequestListener.onFailure(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(ArrayList<News> dspAdList, ArrayList<Type> dspAdInsertPositionMap) {
                if (!NullCheckUtils.isEmpty(dspAdInsertPositionMap)) {
                    videoPauseTypes.addAll(dspAdInsertPositionMap);
                }

                // requestAdsFromServer replaces a null ad list with an empty one, so this loop
                // always receives a list.
                for (News news : dspAdList) {
                    if (NullCheckUtils.isEmpty(news)) {
                        continue;
                    }

                    Ads ad = news.getAds();
                    if (!NullCheckUtils.isEmpty(ad)) {
                        ad.setSlot("video");
                    }
                }

                fillVideoPauseCache(dspAdList, new NewsListCallback() {

                    @Override
                    public void onSuccess(ArrayList<News> showList, ArrayList<News> updateList) {
                        DebugLog.print(showList);
                        DebugLog.print(updateList);

                        adsRequestListener.onSuccess(showList, updateList, contentId, contentType, contentSource, AdsRequestType.VIDEO_PAUSE);

                        // Refill after delivery, because insertListAds removed the union ads it
                        // placed from videoPauseCache.
                        if (videoPauseCache.size() < THRESHOLD_VIDEO_PAUSE) {
                            fillVideoPauseCache(null, null, true);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        adsRequestListener.onFailure(errorCode, errorMsg);

                        if (videoPauseCache.size() < THRESHOLD_VIDEO_PAUSE) {
                            fillVideoPauseCache(null, null, true);
                        }
                    }
                }, onlyCache);
            }
        });
    }

    /**
     * Same fill loop as fillListCache, run over videoPauseCache and THRESHOLD_VIDEO_PAUSE with the
     * same default limit of 5.
     */
    final void fillVideoPauseCache(ArrayList<News> dspAdList, NewsListCallback listCallback, boolean onlyCache) {
        splitCacheAds(dspAdList, videoPauseCache);

        if (videoPauseCache.size() >= THRESHOLD_VIDEO_PAUSE && THRESHOLD_VIDEO_PAUSE > 0) {
            deliverAds(dspAdList, listCallback, onlyCache);
        } else {
            requestFillAds(videoPauseCache.size(), new NewsListCallback() {

                @Override
                public void onExtraSuccess(Object... params) {
                    if (NullCheckUtils.isEmpty(params)) {
                        THRESHOLD_VIDEO_PAUSE = -1;
                    } else {
                        String threshold = (String) params[0];
                        THRESHOLD_VIDEO_PAUSE = l.a(threshold);
                    }
                }

                @Override
                public void onSuccess(ArrayList<News> dspList, ArrayList<News> unionAdList) {
                    if (!NullCheckUtils.isEmpty(unionAdList)) {
                        for (News news : unionAdList) {
                            videoPauseCache.add(news);
                        }
                    }
                    // A threshold of -1 accepts any size here, so an unset threshold delivers
                    // after one fill.
                    if (videoPauseCache.size() >= THRESHOLD_VIDEO_PAUSE) {
                        deliverAds(dspAdList, listCallback, onlyCache);
                    } else {
                        videoPauseTryCount++;
                        if (videoPauseTryCount > videoPauseMaxTryCount) {
                            deliverAds(dspAdList, listCallback, onlyCache);
                        } else {
                            DebugLog.print("onSuccess:\nvideoPauseTryCount>>" + videoPauseTryCount);
                            DebugLog.print(videoPauseCache);
                            fillVideoPauseCache(dspAdList, listCallback, onlyCache);
                        }
                    }


                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    if (videoPauseCache.size() >= THRESHOLD_VIDEO_PAUSE) {
                        deliverAds(dspAdList, listCallback, onlyCache);
                    } else {
                        videoPauseTryCount++;
                        if (videoPauseTryCount > videoPauseMaxTryCount) {
                            deliverAds(dspAdList, listCallback, onlyCache);
                        } else {
                            DebugLog.print("onError:\nvideoPauseTryCount>>" + videoPauseTryCount);
                            DebugLog.print(videoPauseCache);
                            fillVideoPauseCache(dspAdList, listCallback, onlyCache);
                        }
                    }
                }
            });
        }

    }

    /**
     * Reports failure with an empty code and message; onlyCache has no effect here.
     */
    private void notifyEmpty(boolean onlyCache, AdsRequestListener adsRequestListener) {
        adsRequestListener.onFailure("", "");
    }


    /**
     * Calls AdsRequestService.requestAds and turns its personal-success reply into an
     * AdsResponseCallback result. The page size is the caller's current cache size.
     */
    private void requestAdsFromServer(AdsRequestType adsRequestType, int adsPageSize, AdsResponseCallback responseCallback) {

        DFTTSdkNews mParentSDKCore = DFTTSdkNews.getInstance();
        Application mContext = mParentSDKCore.getContext();

        // The page size goes out as a string, so an empty cache sends 0.
        AdsRequestService.getInstance().requestAds(requestId, mContext, adsRequestType.getValue(), columnTag, contentId, contentType, contentSource, "" + adsPageSize, new RequestCallback() {

            public void handleSuccess(ArrayList<News> newsList, DfttAdvertisment dfttAdvertisment, @Nullable Response response) {

            }

            @Override
            public void onSuccess(Object o, Object o1, @Nullable Response response) {
                handleSuccess((ArrayList<News>) o, (DfttAdvertisment) o1, response);
            }

            @Override
            public void onPersonalSuccess(Object... objects) {
                // Without objects there is nothing to deliver, so the reply is treated as a
                // failure.
                if (NullCheckUtils.isEmpty(objects)) {
                    responseCallback.onFailure("", "can't get dsp Ads !!!");
                    return;
                }

                // The first object is the ad list; a null list becomes empty so that later loops
                // can iterate it.
                ArrayList<News> newsList = (ArrayList<News>) objects[0];
                if (newsList == null) {
                    newsList = new ArrayList<>();
                }

                ArrayList<Type> realAiList = new ArrayList<>();
                // Slot types are read only when exactly two objects arrive; any other count leaves
                // the slot list empty.
                if (objects.length == 2) {
                    ArrayList<Type> aiList = (ArrayList<Type>) objects[1];

                    if (!NullCheckUtils.isEmpty(aiList)) {
                        int insertPosition = 0;
                        for (Type ai : aiList) {
                            if (NullCheckUtils.isEmpty(ai)) {
                                continue;
                            }

                            String position = ai.getPosition();
                            // Each position accepted by l.n has its index raised by the number of
                            // earlier accepted entries. Example: indices 2, 5 and 9 become 2, 6
                            // and 11, and the text form is updated to match.
                            if (l.n(position)) {
                                int currentPosition = ai.getIndex() + insertPosition;
                                insertPosition++;

                                ai.setIndex(currentPosition);
                                ai.setIndexText(currentPosition + "");
                            }
                        }

                        // The whole list is added, including the entries skipped above.
                        realAiList.addAll(aiList);
                    }
                }

                // It succeeds if either list has content, so onSuccess may receive an empty ad
                // list together with positions.
                if (NullCheckUtils.isEmpty(newsList) && NullCheckUtils.isEmpty(realAiList)) {
                    responseCallback.onFailure("", "can't get dsp ads and insert postion list !!!");
                } else {
                    responseCallback.onSuccess(newsList, realAiList);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, @Nullable Response response, @Nullable Exception e) {
                // Errors go straight to the caller's onFailure with the service's code and
                // message.
                responseCallback.onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * Calls AdsRequestService.requestUnionAds for the type stored in requestType. The ad list
     * reaches onSuccess as the second argument, with null as the first, and the threshold
     * parameters reach onExtraSuccess.
     */
    private void requestFillAds(int adsPageSize, NewsListCallback responseCallback) {

        DFTTSdkNews mParentSDKCore = DFTTSdkNews.getInstance();
        Application mContext = mParentSDKCore.getContext();

        AdsRequestService.getInstance().requestUnionAds(requestId, mContext, requestType.getValue(), columnTag, contentId, contentType, contentSource, "" + adsPageSize, new RequestCallback() {

            public void handleSuccess(ArrayList<News> newsList, DfttAdvertisment dfttAdvertisment, @Nullable Response response) {
                responseCallback.onSuccess(null, newsList);
            }

            @Override
            public void onSuccess(Object o, Object o1, @Nullable Response response) {
                handleSuccess((ArrayList<News>) o, (DfttAdvertisment) o1, response);
            }

            @Override
            public void onPersonalSuccess(Object... objects) {
                // The fill callbacks read params[0] as the threshold string. Whether this runs
                // before or after handleSuccess decides which threshold the size checks in
                // onSuccess compare against.
                responseCallback.onExtraSuccess(objects);
            }

            @Override
            public void onError(String errorCode, String errorMsg, @Nullable Response response, @Nullable Exception e) {
                responseCallback.onFailure(errorCode, errorMsg);
            }
        });

    }

    /**
     * Moves entries whose ad is not DSP into adCache and rewrites adNews in place so it keeps only
     * DSP entries. Entries flagged empty, or without Ads, end up in neither list. Example: [DSP A,
     * non-DSP B, null] leaves adNews as [A] and appends B to the cache.
     */
    private void splitCacheAds(ArrayList<News> adNews, CopyOnWriteArrayList<News> adCache) {
        if (NullCheckUtils.isEmpty(adNews)) {
            return;
        }

        ArrayList<News> adRealNewsList = new ArrayList<>();

        for (News news : adNews) {
            if (NullCheckUtils.isEmpty(news)) {
                continue;
            }

            Ads ad = news.getAds();

            if (NullCheckUtils.isEmpty(ad)) {
                continue;
            }

            if (ad.isDsp()) {
                adRealNewsList.add(news);
            } else {
                adCache.add(news);
            }
        }

        // The list is changed in place because callers keep using the same reference for delivery
        // and for the listener's update list.
        adNews.clear();
        adNews.addAll(adRealNewsList);
    }

    /**
     * Like splitCacheAds, but routes non-DSP ads by placement to one of two caches. Non-DSP ads
     * matching neither name are kept nowhere, since dspAdList is rebuilt from DSP entries only.
     */
    private void classifyAds(ArrayList<News> dspAdList, String detailMiddleType, CopyOnWriteArrayList<News> detailMiddleCache, String newsListType, CopyOnWriteArrayList<News> newsListCache) {
        if (NullCheckUtils.isEmpty(dspAdList)) {
            return;
        }

        ArrayList<News> adRealNewsList = new ArrayList<>();

        for (News news : dspAdList) {
            if (NullCheckUtils.isEmpty(news)) {
                continue;
            }

            Ads ad = news.getAds();

            if (NullCheckUtils.isEmpty(ad)) {
                continue;
            }

            if (ad.isDsp()) {
                adRealNewsList.add(news);
            } else {
                if (NullCheckUtils.isEmpty(ad) || StringUtils.a(ad.getPlacement())) {
                    continue;
                }

                if (StringUtils.a(detailMiddleType, ad.getPlacement())) {
                    detailMiddleCache.add(news);
                } else if (StringUtils.a(newsListType, ad.getPlacement())) {
                    newsListCache.add(news);
                }
            }
        }

        dspAdList.clear();
        dspAdList.addAll(adRealNewsList);
    }

    /**
     * Resets every retry counter, including those of other types, then builds the list to show
     * from the slot types. It calls back with the shown ads first and the DSP list second.
     */
    final void deliverAds(ArrayList<News> dspAdList, NewsListCallback listCallback, boolean onlyCache) {
        listTryCount = 0;

        normalDetailTryCount = 0;
        detailListTryCount = 0;
        videoPauseTryCount = 0;

        // Cache-only calls stop here, before dspAdList or listCallback are used, which is why
        // refills can pass null for both.
        if (onlyCache) {
            DebugLog.print("isFillCacheOnly>>" + onlyCache);
            return;
        }

        // Starts as a copy of the DSP list. Each handled type clears it and rebuilds it from the
        // slots, so only VIDEO_DETAIL and the default case call back with the plain copy.
        ArrayList<News> adRealNewsList = new ArrayList<>();

        adRealNewsList.addAll(dspAdList);

        switch (requestType) {
            case LIST:
                adRealNewsList.clear();

                insertListAds(adRealNewsList, dspAdList, listTypes, unionAdsListCache);

                break;
            case NORMAL_DETAIL:
                adRealNewsList.clear();

                insertDetailAds(adRealNewsList, dspAdList, middleTypes, normalDetailCache, detailTypes, detailListCache);

                break;
            case VIDEO_PAUSE:
                adRealNewsList.clear();

                insertListAds(adRealNewsList, dspAdList, videoPauseTypes, videoPauseCache);

                // If no slot produced an ad, the pause slot falls back to the raw DSP ads.
                if (NullCheckUtils.isEmpty(adRealNewsList)) {
                    adRealNewsList.addAll(dspAdList);
                }
                break;
            case VIDEO_DETAIL:
            default:
                break;
        }

        DebugLog.print(adRealNewsList);

        listCallback.onSuccess(adRealNewsList, dspAdList);
    }

    /**
     * First fills the middle slots, one ad per middle type. It then places at most one DSP list ad
     * and any number of cached list ads into the other slots. Every placed ad gets its log set to
     * page -1 and type detail, and is reported as shown.
     */
    private void insertDetailAds(ArrayList<News> adRealNewsList, ArrayList<News> dspAdList, ArrayList<Type> middleTypes, CopyOnWriteArrayList<News> normalDetailCache, ArrayList<Type> detailTypes, CopyOnWriteArrayList<News> detailListCache) {

        for (Type ai : middleTypes) {
            // Only entries that pass StringUtils.b against middle and have a source accepted by
            // StringUtils.a go on.
            if (NullCheckUtils.isEmpty(ai) || !StringUtils.b(ai.getPosition(), "middle") || StringUtils.a(ai.getSource())) {
                continue;
            }
            switch (ai.getSource()) {
                case "dsp":
                    // Takes the first DSP ad whose placement passes the middle check; the inner
                    // break stops after one ad.
                    for (News news : dspAdList) {
                        if (NullCheckUtils.isEmpty(news)) {
                            continue;
                        }

                        Ads ad = news.getAds();

                        if (NullCheckUtils.isEmpty(ad) || !StringUtils.b("middle", ad.getPlacement())) {
                            continue;
                        }

                        ad.setSlot("middle");
                        ad.setDsp(true);

                        StatisticsLog log = news.getStatisticsLog();
                        log.setPageNum(-1);
                        log.setPageType("detail");
                        log.setSlot("middle");

                        fillLogNews(log);

                        news.setStatisticsLog(log);

                        AdsStatisticsHelp.report(news, AdsStatisticsHelp.AdsOperateEnum.SHOW);
                        adRealNewsList.add(news);

                        break;
                    }
                    continue;
                case "union":
                    // an empty union cache ends the whole insertion
                    if (NullCheckUtils.isEmpty(normalDetailCache)) {
                        break;
                    }

                    // Scans from the end, removing each entry it looks at. Entries flagged empty
                    // or without Ads are discarded, and the first valid one is placed.
                    for (int i = normalDetailCache.size() - 1; i >= 0; i--) {
                        News news = normalDetailCache.remove(i);
                        if (NullCheckUtils.isEmpty(news)) {
                            continue;
                        }
                        Ads ad = news.getAds();
                        if (NullCheckUtils.isEmpty(ad)) {
                            continue;
                        }

                        ad.setDsp(false);
                        ad.setSlot("middle");
                        StatisticsLog log = news.getStatisticsLog();
                        log.setPageNum(-1);
                        log.setPageType("detail");
                        log.setSlot("middle");

                        fillLogNews(log);

                        news.setStatisticsLog(log);
                        AdsStatisticsHelp.report(news, AdsStatisticsHelp.AdsOperateEnum.SHOW);
                        adRealNewsList.add(news);
                        break;
                    }
                    continue;
                default:
                    continue;
            }

            // Reached only through the break at the empty-cache check, since every other arm ends
            // with continue.
            return;
        }


        // Holds at most one DSP ad, the first with list placement, so only the first dsp list slot
        // can receive a DSP ad.
        LinkedList<News> alistList = new LinkedList<>();
        for (News alistNews : dspAdList) {
            if (NullCheckUtils.isEmpty(alistNews)) {
                continue;
            }

            Ads ad = alistNews.getAds();

            if (NullCheckUtils.isEmpty(ad) || !StringUtils.b("list", ad.getPlacement())) {
                continue;
            }

            alistList.add(alistNews);

            break;
        }

        for (Type ai : detailTypes) {
            // Slot types whose position fails l.n are skipped.
            if (NullCheckUtils.isEmpty(ai) || !l.n(ai.getPosition())) {
                continue;
            }

            if (StringUtils.a(ai.getSource())) {
                continue;
            }
            switch (ai.getSource()) {
                case "dsp":
                    if (NullCheckUtils.isEmpty(alistList)) {
                        continue;
                    }
                    // Removing from alistList keeps the single DSP list ad from being placed
                    // twice.
                    News currentDspNews = alistList.removeFirst();
                    Ads mDspAdNews = currentDspNews.getAds();

                    // The slot index is written into both the ad and its log, so the report names
                    // the position actually used.
                    mDspAdNews.setIndex(ai.getIndex());
                    mDspAdNews.setDsp(true);

                    StatisticsLog log = currentDspNews.getStatisticsLog();
                    log.setPageNum(-1);
                    log.setPosition(ai.getIndex());
                    log.setPageType("detail");
                    log.setSlot(ai.getPosition());

                    fillLogNews(log);

                    currentDspNews.setStatisticsLog(log);

                    AdsStatisticsHelp.report(currentDspNews, AdsStatisticsHelp.AdsOperateEnum.SHOW);
                    adRealNewsList.add(currentDspNews);
                    break;
                case "union":

                    if (NullCheckUtils.isEmpty(detailListCache)) {
                        continue;
                    }

                    // 从缓存中清除被插入的数据
                    News childUnionDetailNews = detailListCache.remove(detailListCache.size() - 1);

                    Ads currentUnionDetailAd = childUnionDetailNews.getAds();
                    currentUnionDetailAd.setIndex(ai.getIndex());
                    currentUnionDetailAd.setDsp(false);

                    StatisticsLog log2 = childUnionDetailNews.getStatisticsLog();
                    log2.setPageNum(-1);
                    log2.setPosition(ai.getIndex());
                    log2.setPageType("detail");
                    log2.setSlot(ai.getPosition());

                    fillLogNews(log2);

                    childUnionDetailNews.setStatisticsLog(log2);

                    AdsStatisticsHelp.report(childUnionDetailNews, AdsStatisticsHelp.AdsOperateEnum.SHOW);
                    adRealNewsList.add(childUnionDetailNews);
                    break;
            }

        }
    }


    /**
     * Walks the slot types in order. Dsp slots take DSP ads in list order, tracked by index, and
     * union slots take the last cached ad. Each placement is stamped with index, slot and page
     * number and reported as shown. Example: slots dsp, union, dsp with DSP ads A and B and cache
     * [X, Y] give A, Y, B.
     */
    private void insertListAds(ArrayList<News> adRealNewsList, ArrayList<News> dspAdList, ArrayList<Type> aiList, CopyOnWriteArrayList<News> unionAdsCache) {
        int index = 0;

        for (Type ai : aiList) {
            if (NullCheckUtils.isEmpty(ai) || StringUtils.a(ai.getSource()) || !l.n(ai.getPosition())) {
                continue;
            }

            DebugLog.print(ai);

            switch (ai.getSource()) {
                case "dsp":

                    // Once the DSP ads run out, the remaining dsp slots stay empty while union
                    // slots can still be filled.
                    if (index >= dspAdList.size()) {
                        continue;
                    }

                    News dspCurrentNews = dspAdList.get(index);

                    Ads dspCurrentAd = dspCurrentNews.getAds();

                    dspCurrentAd.setIndex(ai.getIndex());
                    dspCurrentAd.setDsp(true);

                    StatisticsLog log = dspCurrentNews.getStatisticsLog();
                    // The page number is whatever l.a yields for contentSource; detail placements
                    // use -1 instead.
                    log.setPageNum(l.a(contentSource));
                    log.setPosition(ai.getIndex());
                    log.setSlot(ai.getPosition());
                    log.setPageType("list");

                    fillLogNews(log);

                    dspCurrentNews.setStatisticsLog(log);

                    AdsStatisticsHelp.report(dspCurrentNews, AdsStatisticsHelp.AdsOperateEnum.SHOW);
                    adRealNewsList.add(dspCurrentNews);

                    index++;
                    break;
                case "union":

                    // An empty cache leaves this slot empty and the loop moves on to the next
                    // slot.
                    if (NullCheckUtils.isEmpty(unionAdsCache)) {
                        continue;
                    }
                    // 从缓存中清除被插入的数据
                    News unionAdsNews = unionAdsCache.remove(unionAdsCache.size() - 1);
                    Ads currentUnionAd = unionAdsNews.getAds();
                    currentUnionAd.setIndex(ai.getIndex());
                    currentUnionAd.setDsp(false);

                    StatisticsLog log2 = unionAdsNews.getStatisticsLog();
                    log2.setPosition(ai.getIndex());
                    log2.setPageNum(l.a(contentSource));
                    log2.setPageType("list");
                    log2.setSlot(ai.getPosition());

                    fillLogNews(log2);

                    unionAdsNews.setStatisticsLog(log2);

                    AdsStatisticsHelp.report(unionAdsNews, AdsStatisticsHelp.AdsOperateEnum.SHOW);
                    adRealNewsList.add(unionAdsNews);
                    break;
            }

        }
    }

    /**
     * Attaches the current content type and column to the statistics log.
     */
    private void fillLogNews(StatisticsLog log) {
        // Builds a new News carrying contentType. When columnTag is set, the attached column is a
        // fresh ColumnTag named with contentId, not columnTag itself.
        if (!NullCheckUtils.isEmpty(log)) {
            News temp = new News();
            temp.setContentType(contentType);
            if (!NullCheckUtils.isEmpty(columnTag)) {
                ColumnTag t = new ColumnTag();
                t.setName(contentId);
                temp.setColumnTag(t);
            } else {
                temp.setColumnTag(columnTag);
            }
            log.setNews(temp);
        }
    }

    /**
     * Empties every cache and slot list and zeroes every retry counter; thresholds keep their
     * values.
     */
    private void clearAllCaches() {
        unionAdsListCache.clear();
        listTypes.clear();
        listTryCount = 0;

        normalDetailCache.clear();
        middleTypes.clear();
        normalDetailTryCount = 0;


        detailListCache.clear();
        detailTypes.clear();
        detailListTryCount = 0;

        videoPauseUnionCache.clear();
        unionAdTypes.clear();
        unionTryCount = 0;

        videoPauseCache.clear();
        videoPauseTypes.clear();
        videoPauseTryCount = 0;
    }

    /**
     * Each cache is checked with its own code, which removeAndReport passes on to the statistics
     * report. Both video-pause caches share one code.
     */
    private void clearExpiredCaches() {

        removeExpired(unionAdsListCache, "ALIST");
        removeExpired(normalDetailCache, "ADETAILBIGIMG");
        removeExpired(detailListCache, "ADETAILLIST");

        removeExpired(videoPauseUnionCache, "AVIDEOPAUSE");
        removeExpired(videoPauseCache, "AVIDEOPAUSE");
    }

    /**
     * The iterator of a CopyOnWriteArrayList walks a snapshot, so removing entries inside the loop
     * is allowed and each entry is visited once.
     */
    private void removeExpired(CopyOnWriteArrayList<News> newsList, String AUCode) {
        // Read once, so every entry is judged against the same instant.
        long current = System.currentTimeMillis();
        if (NullCheckUtils.isEmpty(newsList)) {
            return;
        }
        for (News news : newsList) {
            if (NullCheckUtils.isEmpty(news)) {
                removeAndReport(newsList, news, AUCode);
                continue;
            }

            // Entries flagged empty, or lacking Ads, are removed and reported the same way as
            // expired ones.
            Ads ads = news.getAds();
            if (NullCheckUtils.isEmpty(ads)) {
                removeAndReport(newsList, news, AUCode);
                continue;
            }

            // adv is invalid
            if (StringUtils.a(ads.getCreateTime())
                    || StringUtils.a(ads.getValidTime())) {
                removeAndReport(newsList, news, AUCode);
                continue;
            }

            long createTime = l.b(ads.getCreateTime());
            long validityPeriod = l.b(ads.getValidTime());

            // Example: if l.b yields 1000 and 500 and the clock reads 1600, 600 > 500 and the
            // entry is removed. At 1500 the difference equals the period and the entry stays.
            if (current - createTime > validityPeriod) {
                removeAndReport(newsList, news, AUCode);
            }
        }
    }

    /**
     * Reports only when an entry was actually removed; the size reported is the number left after
     * removal.
     */
    private void removeAndReport(CopyOnWriteArrayList<News> newsList, News news, String AUCode) {
        if (!NullCheckUtils.isEmpty(newsList) && !NullCheckUtils.isEmpty(news) && newsList.remove(news)) {
            AdsStatisticsHelp.reportUsable(news, AUCode, "" + newsList.size());
        }
    }

    /**
     * Each value string is what the service receives as the ad type for that screen.
     */
    public enum AdsRequestType {
        LIST("list"),
        NORMAL_DETAIL("detail"),
        VIDEO_DETAIL("videodetail"),
        VIDEO_PAUSE("video");

        private String value;

        AdsRequestType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }


    /**
     * showList holds the ads placed into slots; updateList is the DSP list after non-DSP entries
     * were moved to the caches.
     */
    public interface AdsRequestListener {
        void onSuccess(ArrayList<News> showList, ArrayList<News> updateList, String contentId, String contentType, String contentSource, AdsRequestType adsRequestType);

        void onFailure(String errorCode, String errorMsg);
    }

    /**
     * onExtraSuccess does nothing by default; the fill callbacks override it to set their
     * threshold from the response parameters.
     */
    public abstract class NewsListCallback {

        public abstract void onFailure(String errorCode, String errorMsg);

        public abstract void onSuccess(ArrayList<News> dspAdList, ArrayList<News> unionAdList);

        public void onExtraSuccess(Object... params) {
        }

    }

    /**
     * Implemented by each loader to route the slot types and pass the ads on to its fill method.
     */
    public interface AdsResponseCallback {
        void onSuccess(ArrayList<News> dspAdList, ArrayList<Type> dspAdInsertPositionMap);

        void onFailure(String errorCode, String errorMsg);
    }

}
