// Stand-in for the XM log SDK (closed, not served): log manager singleton; reports are dropped, nothing is sent.
package com.xm.xmlog;

import com.xm.xmlog.bean.XMActivityBean;

public final class XMLogManager {
    private static final XMLogManager INSTANCE = new XMLogManager();

    private volatile boolean initialized;

    private XMLogManager() {
    }

    public static XMLogManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        initialized = true;
    }

    /** No-op: the stand-in does no tracking. */
    public void reportActivityLog(XMActivityBean bean) {
    }
}
