// Stand-in for the keep-alive SDK's older entry point (closed, not served; the same SDK as
// com.wss.bbb.e.keeplive): the app's notification creator, which WSSKeepLive.init sets, and its modes.
package com.xyz.sdk.e.keeplive;

import com.wss.bbb.e.keeplive.WSSKeepLive;
import com.wss.bbb.e.keeplive.notification.ICustomNotificationCreator;

public final class KeepLive {
    public static final String NOTIFICATION_CHANNEL_ID = "keep_live";
    public static ICustomNotificationCreator sCustomNotificationCreator;

    private KeepLive() {
    }

    /** The app draws the resident notification itself (its creator's mode 1). */
    public static boolean customNotificationMode() {
        return sCustomNotificationCreator != null && sCustomNotificationCreator.notificationMode() == 1;
    }

    public static boolean clientPushDataMode() {
        return WSSKeepLive.clientPushDataMode();
    }
}
