// Stand-in for the XM common SDK (closed, not served): keeps the application and config; fetches no
// attribution (the listener is never called, there is no server).
package com.xm.xmcommon;

import android.content.Context;

import com.xm.xmcommon.base.XMGlobal;

public final class XMCommonManager {
    private static final XMCommonManager INSTANCE = new XMCommonManager();

    private volatile XMCommonConfig config;
    private volatile boolean initialized;

    private XMCommonManager() {
    }

    public static XMCommonManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context, XMCommonConfig commonConfig) {
        XMGlobal.set(context);
        this.config = commonConfig;
    }

    public void init() {
        initialized = true;
    }

    XMCommonConfig config() {
        return config;
    }
}
