// Stand-in for the WSS ad SDK's keep-alive module (closed, not served): keeps the notification creator and the last
// update intent; on each update it starts the SDK's resident service (NotifyResidentService), which shows the
// creator's notification, when the creator's mode asks for one, else removes it.
package com.wss.bbb.e.keeplive;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.wss.bbb.e.keeplive.notification.ICustomNotificationCreator;
import com.xyz.sdk.e.keeplive.KeepLive;
import com.xyz.sdk.e.keeplive.main.NotifyResidentService;

public final class WSSKeepLive {
    private static Context context;
    private static ICustomNotificationCreator creator;
    private static Intent lastUpdate;

    private WSSKeepLive() {
    }

    public static synchronized void init(Context ctx, ICustomNotificationCreator notificationCreator) {
        context = ctx == null ? null : (ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
        creator = notificationCreator;
        KeepLive.sCustomNotificationCreator = notificationCreator;
    }

    /** False: without the closed SDK there is no client push-data mode. */
    public static boolean clientPushDataMode() {
        return false;
    }

    /** The id the SDK's keep-alive service shows the app's notification under. */
    public static final int NOTIFICATION_ID = 13691;

    public static synchronized void updateCustomNotification(Context ctx, Intent intent) {
        lastUpdate = intent;
        Context target = context != null ? context : ctx;
        if (creator == null || target == null) {
            return;
        }
        if (creator.notificationMode() != 1) {
            ((NotificationManager) target.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
            target.stopService(new Intent(target, NotifyResidentService.class));
            return;
        }
        NotifyResidentService.startResident(target, intent == null ? null : new Intent(intent));
    }
}
