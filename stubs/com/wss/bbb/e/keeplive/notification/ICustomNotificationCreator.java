// Stand-in for the WSS ad SDK's keep-alive module (closed, not served): resident notification factory supplied by the host app.
package com.wss.bbb.e.keeplive.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

public interface ICustomNotificationCreator {
    Notification createNotification(Context context, Intent intent);

    int notificationMode();

    int getLargeIconResId();

    Class<?> getReceiverClass();

    int getSmallIconResId();

    /** The receiver a tap on the notification's layout goes to (the SDK's older name). */
    default Class<?> getClickReceiverClass() {
        return getReceiverClass();
    }
}
