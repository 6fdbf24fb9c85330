/*
 * Singleton entry point of the news SDK: init sets crash handling and the framework mode, then
 * runs the core framework init before the news-specific init inherited from AbsNewsDFTTSdk.
 */
package com.gx.dfttsdk.sdk.news.global;

import android.app.Application;

import com.gx.dfttsdk.components.config.CoreConfig;
import com.gx.dfttsdk.news.core_framework.FrameworkConfig;
import com.gx.dfttsdk.news.core_framework.sdk.BaseSdk;
import com.gx.dfttsdk.sdk.news.common.util.SharedPrefsUtil;

/**
 * 新闻模块主体部分
 * <p>
 * parent:{@link AbsNewsDFTTSdk}
 */
public final class DFTTSdkNews extends AbsNewsDFTTSdk {

    private static final String TAG = DFTTSdkNews.class.getSimpleName();
    private static volatile DFTTSdkNews instance;

    protected DFTTSdkNews() {
        super();
    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly
     * constructed instance.
     */
    public static DFTTSdkNews getInstance() {
        if (instance == null) {
            synchronized (DFTTSdkNews.class) {
                if (instance == null) {
                    instance = new DFTTSdkNews();
                }
            }
        }

        return instance;
    }

    /**
     * 初始化基础组件Framework
     */
    @Override
    public BaseSdk initCoreFramework(Application application, CoreConfig dfttSdkConfig) {
        super.coreInit(application, dfttSdkConfig);
        return this;
    }

    /**
     * 初始化新闻sdk
     *
     * @param application   全局上下文
     * @param dfttSdkConfig sdk配置
     */
    public DFTTSdkNews init(Application application, DFTTSdkNewsConfig dfttSdkConfig) {
        // dfttSdkConfig must be non-null, because the next line dereferences it. The same config
        // object serves both as CoreConfig for the framework and as the news config.
        SharedPrefsUtil.putBoolean(application, "sdk_push_need_statistics_open_install", false);
        setSdkCrashHandler(dfttSdkConfig.isSdkCrashHandler());// 是否在sdk内部catch异常
        FrameworkConfig.isActivityProject = false;// 设置fw非aty项目
        initCoreFramework(application, dfttSdkConfig);
        initNewsDFTTSdk(application, dfttSdkConfig);

        return this;
    }
}
