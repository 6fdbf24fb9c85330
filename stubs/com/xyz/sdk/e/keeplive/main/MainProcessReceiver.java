// Stand-in for the keep-alive SDK's main-process receiver (closed, not served): its broadcast only
// wakes the app's main process; there is nothing more to do on receipt.
package com.xyz.sdk.e.keeplive.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MainProcessReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
