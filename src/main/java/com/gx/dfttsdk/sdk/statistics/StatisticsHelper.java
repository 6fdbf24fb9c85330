package com.gx.dfttsdk.sdk.statistics;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.gx.dfttsdk.framework.log.LogUtils;
import com.gx.dfttsdk.sdk.bean.News;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's usage reports: each report is queued as one line and flush writes the queue to the log.
 */
public class StatisticsHelper {
    private static final List<String> QUEUE = new ArrayList<>();
    private static News reading;
    private static long readStart;

    private static synchronized void add(String... fields) {
        QUEUE.add(TextUtils.join("\t", fields));
    }

    public static synchronized void flush() {
        for (String line : QUEUE) LogUtils.d("report " + line);
        QUEUE.clear();
    }

    public static void reportColumnSwitch(Context context, String... fields) {
        add(fields);
    }

    public static void reportColumnChange(Context context, String... fields) {
        add(fields);
    }

    public static void reportAction(Context context, String action, String eventId, String page) {
        add(action, eventId, page);
    }

    public static void reportEvent(Context context, String action, String eventId, String page) {
        add(action, eventId, page);
    }

    public static void reportClick(Context context, String action, String eventId, String page) {
        add(action, eventId, page);
    }

    public static void reportAdShow(Context context, News news) {
        add("adshow", news.getUrl());
    }

    public static void reportNewsOpen(Context context, News news) {
        add("open", news.getUrl(), "" + news.getStatisticsLog().getPosition());
    }

    public static void reportNewsView(Context context, News news) {
        reportNewsOpen(context, news);
    }

    public static void reportNewsRead(Context context, News news) {
        add("read", news.getUrl());
    }

    public static synchronized void startReadTiming(Context context, News news) {
        reading = news;
        readStart = SystemClock.elapsedRealtime();
    }

    public static synchronized void stopReadTiming() {
        if (reading != null) add("readtime", reading.getUrl(), "" + (SystemClock.elapsedRealtime() - readStart));
        reading = null;
    }
}
