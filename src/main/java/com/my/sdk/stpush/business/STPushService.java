/*
 * Android Service whose lifecycle callbacks are all forwarded to the PushServiceManager singleton,
 * which owns the push core and decides what happens on each start. Errors thrown while handling a
 * start command are logged here.
 */
package com.my.sdk.stpush.business;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.my.sdk.core_framework.log.LogUtils;

import app.base.util.text.StringLogUtils;

/**
 * @ClassName STPushService
 */
public class STPushService extends Service {

    @Override
    public void onCreate() {
        Log.e("STLOG", "STPushService onCreate");
        super.onCreate();
        PushServiceManager.getInstance().onCreate(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.e("STLOG onBind");
        return PushServiceManager.getInstance().onBind(this, intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the manager throws, the error is logged and the framework's default return value for
        // onStartCommand is used.
        try {
            return PushServiceManager.getInstance().onStartCommand(this, intent, flags, startId);
        } catch (Throwable e) {
            StringLogUtils.INSTANCE.logThrowable("STLOG onStartCommand|", e);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        LogUtils.e("STLOG onDestroy");
        PushServiceManager.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtils.e("STLOG onLowMemory");
        PushServiceManager.getInstance().onLowMemory();
    }
}
