// Stand-in for the JPush SDK (not served): no push server here, so it keeps the push switch and the
// quiet hours the app sets, and clears the notifications it is asked to; the action and extra names
// are the SDK's broadcast keys.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.Set;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    private static final String PREFS = "jpush_stand_in";

    public static void stopPush(Context context) {
        context.getSharedPreferences(PREFS, 0).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        context.getSharedPreferences(PREFS, 0).edit().putBoolean("stopped", false).apply();
    }

    /** Pushes arrive on the given weekdays (0 Sunday … 6) between the two hours. */
    public static void setPushTime(Context context, Set<Integer> weekDays, int startHour, int endHour) {
        context.getSharedPreferences(PREFS, 0).edit().putString("days", weekDays == null ? "" : TextUtils.join(",", weekDays))
                .putInt("start", startHour).putInt("end", endHour).apply();
    }

    public static void onPause(Context context) {
    }

    public static void clearNotificationById(Context context, int notificationId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }
}
