package com.gx.dfttsdk.components.config;

import android.app.Application;

/**
 * Settings shared by the SDK's modules: the host's context, the debug switch and the ads id.
 */
public abstract class CoreConfig {
    protected String adsQid;
    private Application context;
    private boolean debug;

    public abstract String initSdkVersionName();

    /** The id the host app is known by; a module may keep it fixed. */
    protected String resetAppQid(String appQid) {
        return appQid;
    }

    public void setContext(Application context) {
        this.context = context;
    }

    public Application getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getAdsQid() {
        return adsQid;
    }
}
