/*
 * Holds process-wide news SDK state: the Application, the news config, display flags set through
 * chained setters, and the init listeners. initNewsDFTTSdk stores the context and config and
 * registers the presenter and component factories with BeamRegistry. It also sets Glide's view tag
 * id when the config asks for it. The result of core init is then reported through
 * sdkHasInitTsFromNetSuccess or sdkHasInitTsFromNetError, which set a flag and notify listeners.
 * Success also starts the location service, caches and refreshes config, records statistics and
 * watches activity lifecycle for foreground state. onTerminate clears listeners and stops the
 * location service.
 */
package com.gx.dfttsdk.sdk.news.global;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.bumptech.glide.request.target.ViewTarget;
import com.gx.dfttsdk.news.core.common.component.ActivityComponentImpl;
import com.gx.dfttsdk.news.core.common.infrastructure.BeamRegistry;
import com.gx.dfttsdk.news.core.common.infrastructure.bijection.Component;
import com.gx.dfttsdk.news.core.common.infrastructure.bijection.ComponentFactory;
import com.gx.dfttsdk.framework.Infrastructure.expansion.BeamBaseActivity;
import com.gx.dfttsdk.framework.Infrastructure.bijection.Presenter;
import com.gx.dfttsdk.news.core.common.infrastructure.expansion.delegate.PresenterFactory;
import com.gx.dfttsdk.news.core_framework.config.PathConfig;
import com.gx.dfttsdk.news.core_framework.log.DebugLog;
import com.gx.dfttsdk.news.core_framework.net.okhttputils.HttpClientHolder;
import com.gx.dfttsdk.news.core_framework.sdk.BaseSdk;
import com.gx.dfttsdk.news.core_framework.utils.NullCheckUtils;
import org.apache.commons.lang3.StringUtils;
import com.gx.dfttsdk.sdk.news.R;
import com.gx.dfttsdk.sdk.news.bean.User;
import com.gx.dfttsdk.sdk.news.business.service.LocationServer;
import com.gx.dfttsdk.sdk.news.business.statics.help.StaticsHelper;
import com.gx.dfttsdk.sdk.news.common.base.BaseActivityPresenter;
import com.gx.dfttsdk.sdk.news.common.util.AppForegroundUtils;
import com.gx.dfttsdk.sdk.news.common.util.ConfigCache;
import com.gx.dfttsdk.sdk.news.common.util.SharedPrefsUtil;
import com.gx.dfttsdk.sdk.news.common.videocache.HttpProxyCacheServer;
import com.gx.dfttsdk.sdk.news.global.listener.OnDFTTInitListener;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * abstract 单例抽象类：模拟类似Application代理对象
 *
 * parent：{@link com.gx.dfttsdk.news.core_framework.sdk.BaseSdk}
 * children: {@link DFTTSdkNews}
 */
public abstract class AbsNewsDFTTSdk extends BaseSdk {

    /**
     * 缓存视频的最大个数
     */
    private static final int VIDEO_CACHE_MAX_FILES_COUNT = 200;

    /**
     * 缓存视频最大文件大小（以B为单位）
     */
    private static final long VIDEO_CACHE_MAX_SIZE = 1024 * 1024 * 1024L;

    /**
     * 1024 * 1024 is evaluated as int (1,048,576); multiplying by 1024L widens it to long, giving
     * 1,073,741,824 bytes without int overflow.
     */
    private static final String TAG = AbsNewsDFTTSdk.class.getSimpleName();

    /**
     * 全局上下文
     */
    private Application mContext;

    /**
     * sdk配置文件
     */
    private DFTTSdkNewsConfig dfttSdkConfig;
    /**
     * SdkNews Memory配置文件
     */
    private MemoryConfig dfttSdkNewsMemoryConfig;

    /**
     * 是否显示错误时候的页面 true：显示，false：不显示
     */
    private boolean isShowErrorPage = true;

    /**
     * 显示错误时候的页面图片
     */
    private int errorPagePic = 0;

    /**
     * 是否显示进度条的页面 true：显示，false：不显示
     */
    private boolean isShowProgressPage = true;

    /**
     * 显示进度条时候的页面图片
     */
    private int progressPagePic = 0;

    /**
     * 显示错误时候的页面内容
     */
    private String errorPageProm;

    /**
     * 主题
     */
    private int themeResId = R.style.STYLE_DEFAULT_NEWS;

    /**
     * 新闻详情展示类型
     * true: 原生
     * false：sdk自带H5
     */
    private boolean newsDetailLocal = false;

    /**
     * 新闻详情展示类型：自带h5
     * true: 自带h5
     * false：客户端h5链接
     */
    private boolean newsDetailH5 = true;

    /**
     * 新闻详情展示类型：联网版
     */
    private boolean newsDetailNet = false;

    /**
     * 广告是否显示来源
     */
    private boolean adsSourceShow = true;

    /**
     * 客户端的登录id
     */
    private String userId;

    /**
     * 是否显示评论互动版
     */
    private boolean isShowCommentReplyView = false;

    /**
     * 是否显示评论回复互动逻辑
     */
    private boolean isShowCommentLogic = false;

    /**
     * 是否由用户触发动态操作标记
     */
    private boolean isUserJumpNewsInfoPages = false;

    /**
     * sdk初始化监听
     */
    private CopyOnWriteArrayList<OnDFTTInitListener> onDFTTInitListenerList = new CopyOnWriteArrayList<>();

    /**
     * 标记是否初始化了Glide tagid
     */
    private boolean isHasInitGlideTag = false;

    /**
     * 标记，是否已从网络初始化成功了
     */
    private boolean isHasInitTsFromNetSuccess = false;
    /**
     * The success flag and this error flag are only ever set to true in this class, so once either
     * is set, every listener registered later is told at once. If both are set, a late listener
     * receives both callbacks.
     */
    private boolean isHasInitTsFromNetError = false;

    /**
     * app是否在前台
     */
    private boolean isAppForeground = true;

    /**
     * 初始化新闻sdk，仅在context或配置未初始化时执行初始化
     */
    protected AbsNewsDFTTSdk initNewsDFTTSdk(Application application, DFTTSdkNewsConfig dfttSdkConfig) {
        // Full init runs only while the context or config is still missing; a second call after
        // both are stored skips it and only reaches initThirdPlatform.
        if (NullCheckUtils.isNull(mContext) || NullCheckUtils.isNull(this.dfttSdkConfig)) {
            initNewsDFTTSdkSimple(application, dfttSdkConfig);
        }

        // 加载第三方sdk
        initThirdPlatform();
        return this;
    }

    /**
     * 初始化第三方平台
     */
    private void initThirdPlatform() {
        // 这里先不接入第三方
    }

    /**
     * 注意：可能传入的context为null
     */
    protected void initNewsDFTTSdkSimple(Application application, DFTTSdkNewsConfig dfttSdkConfig) {
        // A null argument keeps the previously stored value instead of clearing it. initCoreBeam
        // and initImageLoader still run either way, and debug follows the stored config only when
        // a new one is passed.
        if (!NullCheckUtils.isNull(application)) {
            this.mContext = application;
        }

        if (!NullCheckUtils.isNull(dfttSdkConfig)) {
            this.dfttSdkConfig = dfttSdkConfig;
            this.debug = this.dfttSdkConfig.isDebug();
        }

        // Beam框架前置初始化区
        initCoreBeam();

        // 功能性base类初始化区
        // 初始化全局ImageLoader
        initImageLoader(application);
    }

    /**
     * Every activity built through BeamRegistry after this call gets a BaseActivityPresenter and
     * an ActivityComponentImpl; calling it again just replaces both factories.
     */
    public void initCoreBeam() {
        PresenterFactory presenterFactory = new PresenterFactory() {
            @Override
            public Presenter create(BeamBaseActivity act) {
                return new BaseActivityPresenter(act);
            }
        };
        BeamRegistry.setPresenterFactory(presenterFactory);

        ComponentFactory componentFactory = new ComponentFactory() {
            @Override
            public Component create(Activity act) {
                return new ActivityComponentImpl(act);
            }
        };
        BeamRegistry.setComponentFactory(componentFactory);
    }

    /**
     * 配置Image loader
     */
    private void initImageLoader(Application application) {
        // 配置要求时设置sdk自带的Glide tag id，只设置一次
        if (!NullCheckUtils.isNull(dfttSdkConfig) && dfttSdkConfig.isUseSdkGlideTagId() && !isHasInitGlideTag) {
            // isHasInitGlideTag makes repeated init calls skip this, so Glide's tag id is set at
            // most once per process.
            ViewTarget.setTagId(R.id.shdsn_sdk_news_glide_tag);
            isHasInitGlideTag = true;
        }
    }

    private Intent locationServerIntent;

    /**
     * 注意：req context not null
     */

    private void initMapLocation() {
        // The service starts only once while locationServerIntent is non-null. With no context,
        // nothing starts and no retry is scheduled.
        try {
            if (!NullCheckUtils.isNull(mContext) && NullCheckUtils.isNull(locationServerIntent)) {
                locationServerIntent = new Intent(mContext, LocationServer.class);
                mContext.startService(locationServerIntent);
            }
        } catch (Exception e) {
            // On failure the intent is cleared so the null check passes again, and the attempt
            // repeats every 5000 ms on the HttpClientHolder handler until startService succeeds.
            locationServerIntent = null;
            HttpClientHolder.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initMapLocation();
                }
            }, 5000);
        }
    }

    private HttpProxyCacheServer proxy;

    /**
     * dfttsdk默认参数的代理
     *
     * @return 代理
     */
    public HttpProxyCacheServer getProxy() {
        // Built lazily on first use. While the context is null, newProxy yields null, proxy stays
        // null and the next call tries again.
        return proxy == null ? (proxy = newProxy()) : proxy;
    }

    /**
     * 实例化代理
     *
     * @return 新代理，context为null时返回null
     */
    private HttpProxyCacheServer newProxy() {
        // The proxy caches at most 200 files and 1 GiB, in the directory PathConfig reports for
        // video cache.
        return NullCheckUtils.isNull(mContext) ? null : new HttpProxyCacheServer.Builder(mContext)
                .maxCacheSize(VIDEO_CACHE_MAX_SIZE)
                .maxCacheFilesCount(VIDEO_CACHE_MAX_FILES_COUNT)
                .cacheDirectory(new File(PathConfig.getInstance().getVideoCacheDir()))
                .build();
    }

    /**
     * 是否显示错误时候的页面 true：显示，false：不显示
     */
    public AbsNewsDFTTSdk setShowErrorPage(boolean isShowErrorPage) {
        this.isShowErrorPage = isShowErrorPage;
        return this;
    }

    /**
     * 显示错误时候的页面图片
     *
     * @param errorPagePic
     */
    public AbsNewsDFTTSdk setErrorPagePic(int errorPagePic) {
        this.errorPagePic = errorPagePic;
        return this;
    }

    public boolean isShowProgressPage() {
        return isShowProgressPage;
    }

    public AbsNewsDFTTSdk setShowProgressPage(boolean showProgressPage) {
        isShowProgressPage = showProgressPage;
        return this;
    }

    public AbsNewsDFTTSdk setProgressPagePic(int progressPagePic) {
        this.progressPagePic = progressPagePic;
        return this;
    }

    public AbsNewsDFTTSdk setErrorPageProm(String errorPageProm) {
        this.errorPageProm = errorPageProm;
        return this;
    }

    public AbsNewsDFTTSdk setThemeResId(int themeResId) {
        this.themeResId = themeResId;
        return this;
    }

    /**
     * 新闻详情展示类型
     * true: 原生
     * false：sdk自带H5
     *
     * @param newsDetailLocal
     */
    public AbsNewsDFTTSdk setNewsDetailLocal(boolean newsDetailLocal) {
        this.newsDetailLocal = newsDetailLocal;
        return this;
    }

    /**
     * 新闻详情展示类型：自带h5
     *
     * @param newsDetailH5 true: sdk自带h5
     *                     false：客户端h5链接
     */
    public AbsNewsDFTTSdk setNewsDetailH5(boolean newsDetailH5) {
        this.newsDetailH5 = newsDetailH5;
        return this;
    }

    /**
     * 新闻详情展示类型：联网版
     *
     * @param newsDetailNet true：联网版
     *                      false: 非联网版
     */
    public AbsNewsDFTTSdk setNewsDetailNet(boolean newsDetailNet) {
        this.newsDetailNet = newsDetailNet;
        return this;
    }

    public AbsNewsDFTTSdk setAdsSourceShow(boolean adsSourceShow) {
        this.adsSourceShow = adsSourceShow;
        return this;
    }

    /**
     * 设置客户端用户id
     */
    public AbsNewsDFTTSdk setUserId(String userId) {
        // A null context or an empty or null id leaves userId unchanged. Otherwise the id is kept
        // in memory and saved through SharedPrefsUtil as a User.
        if (!NullCheckUtils.isNull(mContext) && !StringUtils.isEmpty(userId)) {
            this.userId = userId;
            User user = new User();
            user.setUserId(userId);
            SharedPrefsUtil.saveUser(mContext, user);
        }
        return this;
    }

    public DFTTSdkNewsConfig getDfttSdkConfig() {
        return dfttSdkConfig;
    }

    @Override
    public Application getContext() {
        return mContext;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    public boolean isShowErrorPage() {
        return isShowErrorPage;
    }

    public String getErrorPageProm() {
        return errorPageProm;
    }

    public int getErrorPagePic() {
        return errorPagePic;
    }

    public int getProgressPagePic() {
        return progressPagePic;
    }

    public boolean isNewsDetailLocal() {
        return newsDetailLocal;
    }

    public boolean isNewsDetailH5() {
        return newsDetailH5;
    }

    public boolean isNewsDetailNet() {
        return newsDetailNet;
    }

    public boolean isAdsSourceShow() {
        return adsSourceShow;
    }

    public String getUserId() {
        return userId;
    }

    public int getThemeResId() {
        return themeResId;
    }

    public boolean isShowCommentReplyView() {
        return isShowCommentReplyView;
    }

    public boolean isShowCommentLogic() {
        return isShowCommentLogic;
    }

    public boolean isUserJumpNewsInfoPages() {
        return isUserJumpNewsInfoPages;
    }

    /**
     * 触发sdk初始化核心信息成功状态。
     */
    @Override
    public void sdkHasInitTsFromNetSuccess() {
        Application context = getContext();
        // Without an Application none of the success steps can run, so the call is turned into the
        // error outcome.
        if (NullCheckUtils.isNull(context)) {
            sdkHasInitTsFromNetError();
            return;
        }

        // 开启地图定位服务
        initMapLocation();

        // 缓存物料到sp内存中
        cacheDFTTSdkConfigs(context);

        // 请求云端最新配置
        requestCloudSetting();

        // ts、客户端 统计你sdk曝光、打开时间统计
        statics(context);

        // 缓存配置
        requestCache();

        // The flag must be set before onDFTTInitSuccess, which notifies only when it is true;
        // listeners registered afterwards are then notified on registration.
        isHasInitTsFromNetSuccess = true;
        onDFTTInitSuccess();

        // 注册activity life监听
        registerActivityLifecycleCallbacks(context);
    }

    /**
     * 触发sdk初始化核心信息失败状态。
     */
    @Override
    public void sdkHasInitTsFromNetError() {
        isHasInitTsFromNetError = true;
        onDFTTInitError();
    }

    private void onDFTTInitSuccess() {
        // The listener list is a CopyOnWriteArrayList, so a listener may register or unregister
        // during this loop without a ConcurrentModificationException.
        if (!NullCheckUtils.isEmpty(onDFTTInitListenerList) && isHasInitTsFromNetSuccess) {
            for (int i = 0; i < onDFTTInitListenerList.size(); i++) {
                onDFTTInitListenerList.get(i).onDFTTInitSuccess();
            }
        }
    }

    private void onDFTTInitError() {
        if (!NullCheckUtils.isEmpty(onDFTTInitListenerList) && isHasInitTsFromNetError) {
            for (int i = 0; i < onDFTTInitListenerList.size(); i++) {
                onDFTTInitListenerList.get(i).onDFTTInitError();
            }
        }
    }

    /**
     * 缓存物料到sp内存中
     *
     * @param context
     */
    private void cacheDFTTSdkConfigs(Application context) {
        if (NullCheckUtils.isNull(context)) {
            return;
        }

        // Falls back to the DFTTSdkNewsConfig singleton when init never supplied a config, so
        // ConfigCache.save always gets a config.
        if (dfttSdkConfig == null) {
            dfttSdkConfig = DFTTSdkNewsConfig.getInstance();
        }
        // 缓存配置
        ConfigCache.save(context, dfttSdkConfig);
    }

    /**
     * 注册activity life监听，判断app是否在前台
     *
     * @param application
     */

    private void registerActivityLifecycleCallbacks(final Application application) {
        if (NullCheckUtils.isNull(application)) {
            return;
        }

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                DebugLog.print("activity>>" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                DebugLog.print("activity>>" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // isAppForeground starts true, so the first resume does not add an app-open on top
                // of the one statics already recorded. Later, a resume after the last check found
                // the app in the background counts as a new app open.
                if (!isAppForeground) {
                    StaticsHelper.onAppOpen(application);
                    DebugLog.print("isAppForeground>>" + isAppForeground);
                }
                DebugLog.print("activity>>" + activity.getClass().getSimpleName());

                isAppForeground = AppForegroundUtils.isForeground(application);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                isAppForeground = AppForegroundUtils.isForeground(application);
                DebugLog.print("activity>>" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                isAppForeground = AppForegroundUtils.isForeground(application);
                DebugLog.print("activity>>" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                isAppForeground = AppForegroundUtils.isForeground(application);
                DebugLog.print("activity>>" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                isAppForeground = AppForegroundUtils.isForeground(application);
                DebugLog.print("activity>>" + activity.getClass().getSimpleName());
            }
        });
    }

    /**
     * 统计sdk打开时间、曝光时间
     *
     * @param context
     */
    private void statics(Application context) {
        if (NullCheckUtils.isNull(context)) {
            return;
        }

        StaticsHelper.onSdkInit(context);
        StaticsHelper.onAppOpen(context);
    }

    /**
     * 缓存配置参数
     */
    private void requestCache() {
        // Both MemoryConfig helpers fetch the singleton lazily into the same field, so whichever
        // runs first creates it.
        if (dfttSdkNewsMemoryConfig == null) {
            dfttSdkNewsMemoryConfig = MemoryConfig.getInstance();
        }
        dfttSdkNewsMemoryConfig.loadCache();
    }

    /**
     * 请求云端最新配置
     */
    private void requestCloudSetting() {
        if (dfttSdkNewsMemoryConfig == null) {
            dfttSdkNewsMemoryConfig = MemoryConfig.getInstance();
        }
        dfttSdkNewsMemoryConfig.requestCloudSetting();
    }

    /**
     * 终结sdk相关资源
     */
    public void onTerminate() {
        // 清除监听
        unRegisterDFTTInitListenerAll();

        // 停止服务相关
        stopService();
    }

    /**
     * @deprecated use {@link #registerDFTTInitListener(OnDFTTInitListener)} to instead.
     * 注册sdk初始化监听器
     */
    @Deprecated
    public void setOnDFTTInitListener(OnDFTTInitListener onDFTTInitListener) {
        registerDFTTInitListener(onDFTTInitListener);
    }

    /**
     * 注册sdk初始化监听器
     *
     * @param onDFTTInitListener
     */
    public void registerDFTTInitListener(OnDFTTInitListener onDFTTInitListener) {
        // Adding happens under the list's lock; the immediate callbacks below run outside it.
        // Registering the same listener twice adds it twice, so it is notified twice.
        synchronized (onDFTTInitListenerList) {
            if (onDFTTInitListener != null) {
                onDFTTInitListenerList.add(onDFTTInitListener);
            }
        }
        // 注册成功后，若tag已赋值核心信息成功，则立即通知执行success
        if (onDFTTInitListener != null && isHasInitTsFromNetSuccess) {
            onDFTTInitListener.onDFTTInitSuccess();
        }

        // 注册成功后，若tag已赋值核心信息失败，则立即通知执行error
        if (onDFTTInitListener != null && isHasInitTsFromNetError) {
            onDFTTInitListener.onDFTTInitError();
        }
    }

    /**
     * 撤销sdk初始化监听器
     *
     * @param onDFTTInitListener
     */
    public void unRegisterDFTTInitListener(OnDFTTInitListener onDFTTInitListener) {
        if (!NullCheckUtils.isEmpty(onDFTTInitListenerList) && onDFTTInitListener != null) {
            // List.remove drops only the first equal entry, so a listener registered twice stays
            // registered once.
            onDFTTInitListenerList.remove(onDFTTInitListener);
        }
    }

    /**
     * 撤销所有sdk初始化监听器
     */
    private void unRegisterDFTTInitListenerAll() {
        if (!NullCheckUtils.isEmpty(onDFTTInitListenerList)) {
            onDFTTInitListenerList.clear();
        }
    }

    public void stopService() {
        try {
            // locationServerIntent is kept after stopping, so a later initMapLocation call does
            // not start the service again. Exceptions from stopService are ignored.
            if (!NullCheckUtils.isNull(mContext) && !NullCheckUtils.isNull(locationServerIntent)) {
                mContext.stopService(locationServerIntent);
            }
        } catch (Exception e) {
            // do nothing
        }
    }
}
