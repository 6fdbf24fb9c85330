/*
 * Parses a raw time string, then returns NewsTimeFormat's friendly display form of it.
 */
package com.gx.dfttsdk.sdk.news.common.format;

import com.gx.dfttsdk.sdk.news.common.util.NewsTimeFormat;

public class TimeFormatter {
    public static String formatTime(String time) {
        return NewsTimeFormat.formatFriendly(NewsTimeFormat.parseTime(time));
    }
}
