/*
 * Handles a broadcast by passing only its Context to e_2.b, ignoring the Intent entirely.
 */
package com.xyz.sdk.e.keeplive.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import e.c0.a.a.a.c.e_2;

/**
 * 更新天气
 */
public class UpdateWeatherReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        e_2.b(context);
    }
}
