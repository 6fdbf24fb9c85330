package com.gx.dfttsdk.sdk.common.utils;

import android.content.Context;

public class FeedRefreshHelper {
    /**
     * Keeps now as the feed's last refresh time (it replaces last) and returns it.
     */
    public static long updateRefreshTime(Context context, long last) {
        long now = System.currentTimeMillis();
        PreferenceUtils.putLong(context, "feed_refresh_time", now);
        return now;
    }
}
