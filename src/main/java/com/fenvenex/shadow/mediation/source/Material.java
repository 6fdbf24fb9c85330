/*
 * Base for one fetched ad material. It keeps the request the material came from, counters for
 * exposure and clicks, download listeners and cache timing, and leaves content such as images and
 * material type to subclasses. The constructor stamps the fetch time and a random id, and wraps
 * this object in a MaterialInteraction that stays its interaction listener for its whole life.
 * setRequestContext should run before the click-state and ceffect methods, which read the request
 * context without a null check; the id getters fall back to null instead.
 */
package com.fenvenex.shadow.mediation.source;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import lib.ad.common.XMClickInfo;
import lib.ad.common.entity.AbsAdvEntity;
import lib.ad.mediation.base.AdConstants;
import lib.ad.mediation.base.WeakRef;
import lib.ad.mediation.core.event.DownloadListener;
import lib.ad.mediation.core.event.DownloadStatus;
import lib.ad.mediation.core.event.InteractionListener;
import lib.ad.mediation.core.material.AdMaterial;
import lib.ad.mediation.core.material.ImageItem;
import lib.ad.mediation.core.material.MaterialInteraction;
import lib.ad.mediation.core.material.RequestContext;
import lib.ad.mediation.core.report.ReportListener;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class Material implements AdMaterial {
    private String appId;
    private String uuid;
    private long fetchTime;
    private String posId;
    private boolean isFromQueue;
    private RequestContext requestContext;
    private int clickCount;
    private int exposedCount;
    private int lowerEcpm;
    private ReportListener reportDownloadListener;
    private long lastPickedTime;
    /**
     * The value is 3,600,000 ms. It is compared against SystemClock.elapsedRealtime, which keeps
     * counting during deep sleep.
     */
    private final long MAX_CACHE_TIME = 60 * 60 * 1000;// 缓存一个小时
    private MaterialInteraction mRootInteractionListener;
    /**
     * Starts at 4 until planLevel(int) overwrites it.
     */
    private int planLevel = 4;

    public boolean isVideoCompleted;
    public ViewGroup contentView;
    public HashSet<WeakRef<DownloadListener>> downloadListenerRefSet;
    public DownloadStatus downloadStatus;
    public XMClickInfo xmClickInfo = new XMClickInfo();

    public Material() {
        fetchTime = SystemClock.elapsedRealtime();
        uuid = UUID.randomUUID().toString();
        mRootInteractionListener = new MaterialInteraction(this);
    }

    @Override
    public int getAdPlayableType() {
        return AdConstants.PLAYABLE_TYPE;
    }

    @Override
    public boolean shouldRecycleWithActivityLifecycle() {
        return false;
    }

    @Override
    public InteractionListener getInteractionListener() {
        return mRootInteractionListener;
    }

    @Override
    public String getAppId() {
        // The app and position ids come from the request context, so they are null until
        // setRequestContext has been called.
        if (requestContext != null) {
            return requestContext.appId;
        }
        return null;
    }

    @Override
    public String getPosId() {
        if (requestContext != null) {
            return requestContext.posId;
        }
        return null;
    }

    @Override
    public RequestContext getRequestContext() {
        return requestContext;
    }

    @Override
    public String getCoinRange() {
        if (requestContext != null) {
            return requestContext.coinRange;
        }
        // Unlike the id getters, a missing request context gives an empty string here.
        return "";
    }

    @Override
    public boolean isExposed() {
        return exposedCount > 0;
    }

    @Override
    public void increaseExposedCount() {
        exposedCount++;
    }

    @Override
    public void increaseClickCount() {
        clickCount++;
    }

    @Override
    public int getClickCount() {
        return clickCount;
    }

    @Override
    public boolean isFromQueue() {
        return isFromQueue;
    }

    public void setLowerEcpm(int lowerEcpm) {
        this.lowerEcpm = lowerEcpm;
    }

    @Override
    public int getLowerEcpm() {
        return lowerEcpm;
    }

    @Override
    public void setIsFromQueue(boolean isFromQueue) {
        this.isFromQueue = isFromQueue;
    }

    @Override
    public boolean canShowAsStyle(int style) {
        // Worked case: with two images, styles 1 and 2 pass, but style 4 fails because it needs
        // three. Style 8 depends only on material type 5, and any other style, 32 included, is
        // refused.
        List<ImageItem> imageItems = getImageList();
        if (style == 1) {
            return imageItems.size() > 0;
        } else if (style == 2) {
            return imageItems.size() > 0;
        } else if (style == 4) {
            return imageItems.size() >= 3;
        } else if (style == 8) {
            return getMaterialType() == 5;
        }
        return false;
    }

    public HashSet<WeakRef<DownloadListener>> getDownloadListenerRefSet() {
        return downloadListenerRefSet;
    }

    @Override
    public boolean isVideoCompleted() {
        return isVideoCompleted;
    }

    @Override
    public void setRequestContext(RequestContext requestContext) {
        this.requestContext = requestContext;
    }

    @Override
    public void setReportDownloadListener(ReportListener reportDownloadListener) {
        this.reportDownloadListener = reportDownloadListener;
    }

    @Override
    public void setInteractionListener(InteractionListener interactionListener) {
        // The caller's listener is stored inside the wrapper, so getInteractionListener keeps
        // returning the MaterialInteraction, not the listener passed here.
        mRootInteractionListener.setListener(interactionListener);
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    @Override
    public void registerDownloadListener(DownloadListener downloadListener) {
        if (downloadListener == null) {
            return;
        }
        if (downloadListenerRefSet == null) {
            downloadListenerRefSet = new HashSet<WeakRef<DownloadListener>>();
        }
        // The set is built on the first non-null registration, so it stays null for a material
        // that never gets a listener.
        WeakRef<DownloadListener> ref = new WeakRef<DownloadListener>(downloadListener);
        downloadListenerRefSet.add(ref);
    }

    @Override
    public void unregisterDownloadListener(DownloadListener downloadListener) {
        if (downloadListener == null) {
            return;
        }
        if (downloadListenerRefSet == null) {
            return;
        }
        // A fresh WeakRef is built for the lookup, so removal matches an entry only through
        // WeakRef's equals and hashCode.
        WeakRef<DownloadListener> ref = new WeakRef<DownloadListener>(downloadListener);
        downloadListenerRefSet.remove(ref);
    }

    @Override
    public void setAdContentView(ViewGroup contentView) {
        this.contentView = contentView;
    }

    public View getAdv(Rect clickRect) {
        return contentView;
    }

    public void updateCeffect(int ceffect) {
        // Stores the value on the request context first, then passes it to setCeffect. That method
        // does nothing here but can be overridden by a subclass.
        getRequestContext().ceffect = ceffect;
        setCeffect(ceffect);
    }

    public void updateClickState() {
        // An optimized click state is switched to no. Any other state is set to normal and its
        // ceffect is reset to 0 through updateCeffect.
        if (getRequestContext().clickState.isOptimize()) {
            getRequestContext().clickState.setNo();
        } else {
            getRequestContext().clickState.setNormal();
            updateCeffect(0);
        }
    }

    @Override
    public void updateLastPickedTime() {
        lastPickedTime = SystemClock.elapsedRealtime();
    }

    @Override
    public long getLastPickedTime() {
        return lastPickedTime;
    }

    @Override
    public boolean isExpired() {
        // For example, a material fetched 61 minutes ago gives 3,660,000 ms, which is over the
        // limit, so it reports expired.
        return SystemClock.elapsedRealtime() - fetchTime > MAX_CACHE_TIME;
    }

    @Override
    public XMClickInfo getXMClickInfo() {
        return xmClickInfo;
    }

    @Override
    public void planLevel(int level) {
        planLevel = level;
    }

    @Override
    public int planLevel() {
        return planLevel;
    }

    @Override
    public void onBiddingWin(int price) {

    }

    @Override
    public Map<String, String> getExtraParameters() {
        return null;
    }

    @Override
    public void dealTimeOut(boolean isTimeOut) {

    }

    @Override
    public AbsAdvEntity getAbsAdvEntity() {
        return null;
    }

    @Override
    public Activity getHostActivity() {
        return null;
    }
    
    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public void setCeffect(int ceffect) {
        // do nothing
    }
}
