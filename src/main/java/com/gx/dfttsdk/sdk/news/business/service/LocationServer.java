package com.gx.dfttsdk.sdk.news.business.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The SDK's location service, started once the SDK's start data came; it binds to nothing.
 */
public class LocationServer extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
