/*
 * Formats epoch milliseconds with the given pattern in the default locale, using a new formatter
 * on each call.
 */
package com.gx.dfttsdk.sdk.news.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
