// Stand-in for the Moke lock-screen SDK's config service (closed, not served): one config per screen key.
package com.moke.android.api.model.service;

import com.moke.android.api.model.entity.ScreenConfig;

import java.util.HashMap;
import java.util.Map;

public class ScreenConfigService {
    private final Map<String, ScreenConfig> configs = new HashMap<>();

    public synchronized ScreenConfig getConfig(String key) {
        ScreenConfig config = configs.get(key);
        if (config == null) {
            config = new ScreenConfig(key);
            configs.put(key, config);
        }
        return config;
    }
}
