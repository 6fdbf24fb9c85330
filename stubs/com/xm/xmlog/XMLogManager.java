// Stand-in for the XM log SDK (closed, not served): log manager singleton; keeps the activity reports it is
// handed (the last 200), nothing is sent.
package com.xm.xmlog;

import com.xm.xmlog.bean.XMActivityBean;

import java.util.ArrayList;
import java.util.List;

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

    private final List<XMActivityBean> reports = new ArrayList<>();

    /** Keeps the report (the real SDK queues it for its log server). */
    public synchronized void reportActivityLog(XMActivityBean bean) {
        if (bean == null) {
            return;
        }
        reports.add(bean);
        if (reports.size() > 200) {
            reports.remove(0);
        }
    }

    /** The reports kept, oldest first. */
    public synchronized List<XMActivityBean> getReports() {
        return new ArrayList<>(reports);
    }
}
