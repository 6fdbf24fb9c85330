// Stand-in for the WSS ad SDK's keep-alive module (closed, not served): keeps the notification creator and the last
// update intent; runs no keep-alive service and posts nothing itself.
package com.wss.bbb.e.keeplive;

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

    public static synchronized void updateCustomNotification(Context ctx, Intent intent) {
        lastUpdate = intent;
    }
}
