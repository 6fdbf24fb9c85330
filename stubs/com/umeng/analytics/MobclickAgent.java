// Stand-in for Umeng's analytics SDK (not served): counts each event by its id and logs events and
// page visits.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    private static final Map<String, Integer> counts = new HashMap<>();

    public static synchronized void onEvent(Context context, String eventId) {
        Integer n = counts.get(eventId);
        counts.put(eventId, n == null ? 1 : n + 1);
        Log.i("MobclickAgent", "event " + eventId);
    }

    /** The name the callers use for onEvent. */
    public static void c(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void onPageStart(String page) {
        Log.i("MobclickAgent", "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.i("MobclickAgent", "page end " + page);
    }
}
