// Stand-in for the keep-alive library's notification preferences (closed, not served): kept in
// SharedPreferences.
package keepalive.lib.notification;

import android.content.Context;
import android.content.SharedPreferences;

public final class NotificationPrefs {
    private NotificationPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("keep_live_notification", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }
}
