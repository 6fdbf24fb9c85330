// Stand-in for the ShareInstall SDK's callback registry (closed, not served): pending result
// callbacks by key.
package com.sh.sdk.shareinstall.business.manager;

import com.sh.sdk.shareinstall.listener.ResultCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CallbackRegistry {
    private static final CallbackRegistry INSTANCE = new CallbackRegistry();
    public final Map<String, ResultCallback> callbacks = new ConcurrentHashMap<>();

    public static CallbackRegistry getInstance() {
        return INSTANCE;
    }

    public void remove(String key) {
        if (key != null) {
            callbacks.remove(key);
        }
    }
}
