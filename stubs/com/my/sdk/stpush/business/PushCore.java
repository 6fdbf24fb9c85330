// Stand-in for the ST push SDK's push core (closed, not served; it holds the server connection):
// keeps the service it runs in and asks to be restarted; no connection, nothing to bind.
package com.my.sdk.stpush.business;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class PushCore {
    private Service service;

    public void start(Service s, Intent intent) {
        service = s;
    }

    public int onServiceStartCommand(Context context, Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    public IBinder onServiceBind(Context context, Intent intent) {
        return null;
    }

    public void onServiceDestroy() {
        service = null;
    }
}
