// Stand-in for the ST push SDK (closed, not served): the service the app extends to receive push
// messages; STPushManager hands messages to it.
package com.my.sdk.stpush.open;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.my.sdk.stpush.open.message.STCmdMessage;
import com.my.sdk.stpush.open.message.STNotificationMessage;
import com.my.sdk.stpush.open.message.STPenetrateMessage;

public abstract class STIntentService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onReceiveMessageData(Context context, STPenetrateMessage message);

    public abstract void onNotificationMessageArrived(Context context, STNotificationMessage message);

    public abstract void onNotificationMessageClicked(Context context, STNotificationMessage message);

    public abstract void onReceiveCommandResult(Context context, STCmdMessage cmdMessage);

    public abstract void onReceiveClientId(Context context, String clientId);
}
