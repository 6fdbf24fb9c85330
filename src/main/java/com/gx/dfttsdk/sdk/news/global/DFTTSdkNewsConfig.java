/*
 * A single shared configuration object for the news SDK, built on CoreConfig. It carries version
 * constants, feature flags with chained setters and plain getters, and an override that settles
 * the app qid. getInstance creates the one instance lazily under a class lock. resetAppQid keeps a
 * qid in shared preferences: the first call builds it from the argument plus the current day, and
 * later calls return the stored value.
 */
package com.gx.dfttsdk.sdk.news.global;

import android.app.Application;

import com.gx.dfttsdk.components.config.CoreConfig;
import org.apache.commons.lang3.StringUtils;
import com.gx.dfttsdk.news.core_framework.utils.NullCheckUtils;
import com.gx.dfttsdk.sdk.news.common.utils.DateFormatUtil;
import com.gx.dfttsdk.sdk.news.common.util.SharedPrefsUtil;

public class DFTTSdkNewsConfig extends CoreConfig {

    public static final String API_VER = "3.0.1";                         //接口版本号

    public static final String DSP_VER = "0.3";                           //核心adsdk广告协议的版本号

    public static final String SDK_VERSION_NAME = "1.5.2";             //sdk版本号

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private DFTTSdkNewsConfig() {
        super();
    }

    private static volatile DFTTSdkNewsConfig mInstance;

    /**
     * Double-checked locking: the volatile field makes the new instance visible to other threads.
     * The second null check inside the lock stops two threads that both saw null from each
     * creating one.
     */
    public static DFTTSdkNewsConfig getInstance() {
        if (mInstance == null) {
            synchronized (DFTTSdkNewsConfig.class) {
                if (mInstance == null) {
                    mInstance = new DFTTSdkNewsConfig();
                }
            }
        }
        return mInstance;
    }

    @Override
    public String initSdkVersionName() {
        return SDK_VERSION_NAME;
    }

    private boolean isUseSdkGlideTagId = true;           //是否使用sdk内置的glideTagId

    private int showItemNewsReadNumThreshold = 1000;  //显示新闻阅读数的阈值

    private boolean isAdSWork = true;      //是否开启广告
    private boolean isVideoAdSWork = false;      //是否开启视频广告

    private boolean isSdkCrashHandler = false;

    /**
     * Stays 0 until setLocationScanSpan is called.
     */
    private int locationScanSpan;

    private MemoryConfig dfttSdkNewsMemoryConfig = MemoryConfig.create();

    /**
     * 定位扫描间隔
     */
    public DFTTSdkNewsConfig setLocationScanSpan(int span) {
        this.locationScanSpan = span;
        // Returning this lets setters be chained, e.g.
        // getInstance().setLocationScanSpan(span).setSdkCrashHandler(true).
        return this;
    }

    /**
     * 是否启用sdkCrashHandler
     */
    public DFTTSdkNewsConfig setSdkCrashHandler(boolean sdkCrashHandler) {
        isSdkCrashHandler = sdkCrashHandler;
        return this;
    }

    public DFTTSdkNewsConfig setUseSdkGlideTagId(boolean useSdkGlideTagId) {
        isUseSdkGlideTagId = useSdkGlideTagId;
        return this;
    }

    public boolean isAdSWork() {
        return isAdSWork;
    }


    public boolean isVideoAdSWork() {
        return isVideoAdSWork;
    }

    @Override
    public String getAdsQid() {
        return adsQid;
    }

    public int getShowItemNewsReadNumThreshold() {
        return showItemNewsReadNumThreshold;
    }

    public int getLocationScanSpan() {
        return locationScanSpan;
    }

    public boolean isSdkCrashHandler() {
        return isSdkCrashHandler;
    }

    public boolean isUseSdkGlideTagId() {
        return isUseSdkGlideTagId;
    }

    @Override
    protected String resetAppQid(String appQid) {
        String originAppQid = appQid;
        // Without a context nothing is read or stored, and the argument is returned unchanged.
        Application application = getContext();
        if (!NullCheckUtils.isNull(application)) {
            String extAppQid = SharedPrefsUtil.getString(application, "sdk_app_qid");
            // A stored non-empty value wins over the argument, so the qid fixed on the first call
            // is reused by all later calls.
            if (!StringUtils.isEmpty(extAppQid)) {
                originAppQid = extAppQid;
            } else {
                // On the first call the current day is appended as yyMMdd. For example, "abc"
                // becomes "abc" followed by six digits, two each for year, month and day, and the
                // result is saved under sdk_app_qid.
                originAppQid = originAppQid + DateFormatUtil.format(System.currentTimeMillis(), "yyMMdd");
                SharedPrefsUtil.putString(application, "sdk_app_qid", originAppQid);
            }
        }
        return originAppQid;
    }

    @Override
    public String toString() {
        return "DFTTSdkNewsConfig{" +
                ", showItemNewsReadNumThreshold=" + showItemNewsReadNumThreshold +
                ", isAdSWork=" + isAdSWork +
                ", isVideoAdSWork=" + isVideoAdSWork +
                ", locationScanSpan=" + locationScanSpan +
                ", isSdkCrashHandler=" + isSdkCrashHandler +
                "} " + super.toString();
    }
}
