// Stand-in for the ST push SDK (closed, not served): push configuration singleton; keeps the log flag.
package com.my.sdk.stpush;

public final class StPushConfig {
    private static final StPushConfig INSTANCE = new StPushConfig();

    private volatile boolean pushLog;

    private StPushConfig() {
    }

    public static StPushConfig getInstance() {
        return INSTANCE;
    }

    public void enablePushLog(boolean enable) {
        this.pushLog = enable;
    }
}
