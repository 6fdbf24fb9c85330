// Stand-in for Tencent MTA statistics (not served): logs page visits and custom events.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class StatService {
    public static void onResume(Context context) {
        Log.i("StatService", "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i("StatService", "pause " + context.getClass().getSimpleName());
    }

    public static void trackCustomEvent(Context context, String event, String... args) {
        Log.i("StatService", "event " + event + " " + Arrays.toString(args));
    }
}
