/*
 * Lazily created singleton holding string settings in a map. loadCache merges in the map saved
 * under "sdk_cloud_setting". requestCloudSetting fetches "setting", merges the answer over the
 * held entries and saves the whole merged map back under the same key. Both methods take their
 * context from DFTTSdkNews.
 */
package com.gx.dfttsdk.sdk.news.global;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.gx.dfttsdk.sdk.common.net.DfttApi;
import com.gx.dfttsdk.sdk.common.net.callback.ResponseCallback;
import com.gx.dfttsdk.sdk.news.common.util.SharedPrefsUtil;

import java.util.HashMap;

import okhttp3.Response;

/**
 * The news SDK's cloud settings held in memory: those saved by the last request, then the
 * server's answer, which is saved again.
 */
public class MemoryConfig {
    private static MemoryConfig instance;
    private final HashMap<String, String> settings = new HashMap<>();

    /**
     * Returns the same instance as getInstance.
     */
    public static MemoryConfig create() {
        return getInstance();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized MemoryConfig getInstance() {
        if (instance == null) instance = new MemoryConfig();
        return instance;
    }

    @SuppressWarnings("unchecked")
    public void loadCache() {
        Object cached = SharedPrefsUtil.getObject(DFTTSdkNews.getInstance().getContext(), "sdk_cloud_setting");
        // Anything saved that is not a HashMap, null included, is ignored. Saved entries are
        // merged over what is held rather than replacing it.
        if (cached instanceof HashMap) settings.putAll((HashMap<String, String>) cached);
    }

    public void requestCloudSetting() {
        final Context context = DFTTSdkNews.getInstance().getContext();
        DfttApi.get("setting", new TypeToken<HashMap<String, String>>() {
        }.getType(), new DfttApi.Converter<HashMap<String, String>, HashMap<String, String>>() {
            @Override
            public HashMap<String, String> convert(HashMap<String, String> raw) {
                return raw;
            }
        }, new ResponseCallback<HashMap<String, String>, HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> model, HashMap<String, String> raw, Response response) {
                // A null answer keeps the current settings and saves nothing.
                if (model == null) return;
                settings.putAll(model);
                // The whole merged map is saved, so keys missing from this answer but known before
                // are kept. The saved object is a copy, not the live map.
                SharedPrefsUtil.putObject(context, "sdk_cloud_setting", new HashMap<>(settings));
            }
        });
    }
}
