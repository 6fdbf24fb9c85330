// Stand-in for the WSS ad SDK's keep-alive module (closed, not served): keeps the notification creator and the last
// update intent, and on each update posts the creator's notification when its mode asks for one (as the SDK's
// keep-alive service shows it); runs no keep-alive service.
package com.wss.bbb.e.keeplive;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.wss.bbb.e.keeplive.notification.ICustomNotificationCreator;

public final class WSSKeepLive {
    private static Context context;
    private static ICustomNotificationCreator creator;
    private static Intent lastUpdate;

    private WSSKeepLive() {
    }

    public static synchronized void init(Context ctx, ICustomNotificationCreator notificationCreator) {
        context = ctx == null ? null : (ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
        creator = notificationCreator;
    }

    /** False: without the closed SDK there is no client push-data mode. */
    public static boolean clientPushDataMode() {
        return false;
    }

    /** The id the SDK's keep-alive service shows the app's notification under. */
    public static final int NOTIFICATION_ID = 0x5753;

    public static synchronized void updateCustomNotification(Context ctx, Intent intent) {
        lastUpdate = intent;
        Context target = context != null ? context : ctx;
        if (creator == null || target == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) target.getSystemService(Context.NOTIFICATION_SERVICE);
        if (creator.notificationMode() != 1) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        Notification notification = creator.createNotification(target, intent);
        if (notification != null) {
            manager.notify(NOTIFICATION_ID, notification);
        }
    }
}
