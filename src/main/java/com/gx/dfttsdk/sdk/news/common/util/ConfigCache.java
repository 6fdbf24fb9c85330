package com.gx.dfttsdk.sdk.news.common.util;

import android.content.Context;

import com.gx.dfttsdk.sdk.news.global.DFTTSdkNewsConfig;

/**
 * Keeps the news SDK's ad switches in the preferences.
 */
public class ConfigCache {
    public static void save(Context context, DFTTSdkNewsConfig config) {
        SharedPrefsUtil.putBoolean(context, "sdk_ads_work", config.isAdSWork());
        SharedPrefsUtil.putBoolean(context, "sdk_video_ads_work", config.isVideoAdSWork());
    }
}
