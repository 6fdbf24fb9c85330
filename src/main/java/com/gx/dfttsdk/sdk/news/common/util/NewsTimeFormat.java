package com.gx.dfttsdk.sdk.news.common.util;

import android.text.format.DateUtils;

public class NewsTimeFormat {
    public static long parseTime(String text) {
        return com.gx.dfttsdk.news.core_framework.utils.DateUtils.parseDate(text).getTime();
    }

    /** "n分钟前" within the hour, "n小时前" within the day, else the date. */
    public static String formatFriendly(long millis) {
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
