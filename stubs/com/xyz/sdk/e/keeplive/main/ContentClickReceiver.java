// Stand-in for the keep-alive SDK's notification tap receiver (closed, not served): opens the app
// with the "NotifyResidentService" action, which the app's main screen takes as a launch from the
// resident notification service.
package com.xyz.sdk.e.keeplive.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ContentClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startActivity(new Intent("NotifyResidentService").setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
