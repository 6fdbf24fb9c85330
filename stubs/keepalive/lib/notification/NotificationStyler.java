// Stand-in for the keep-alive library's notification styler (closed, not served): the creator's
// small icon (else the app's), silent and with the decorated custom-view style.
package keepalive.lib.notification;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.wss.bbb.e.keeplive.notification.ICustomNotificationCreator;

public final class NotificationStyler {
    private NotificationStyler() {
    }

    public static void applyDefaults(NotificationCompat.Builder builder) {
        builder.setOnlyAlertOnce(true).setPriority(NotificationCompat.PRIORITY_MAX);
    }

    public static void applySmallIcon(NotificationCompat.Builder builder, ICustomNotificationCreator creator) {
        int icon = creator == null ? 0 : creator.getSmallIconResId();
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_sync);
    }

    public static void applyCustomStyle(Context context, NotificationCompat.Builder builder, ICustomNotificationCreator creator) {
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
    }
}
