package com.gx.dfttsdk.news.core_framework.sdk;

import android.app.Application;

import com.gx.dfttsdk.components.config.CoreConfig;

/**
 * An SDK module: started with the host's context and its config, then told whether its start
 * data came from the server.
 */
public abstract class BaseSdk {
    protected boolean debug;
    private boolean sdkCrashHandler;

    public abstract BaseSdk initCoreFramework(Application application, CoreConfig config);

    public abstract Application getContext();

    public abstract boolean isDebug();

    public abstract void sdkHasInitTsFromNetSuccess();

    public abstract void sdkHasInitTsFromNetError();

    protected void coreInit(Application application, CoreConfig config) {
        config.setContext(application);
        debug = config.isDebug();
    }

    public void setSdkCrashHandler(boolean sdkCrashHandler) {
        this.sdkCrashHandler = sdkCrashHandler;
    }
}
