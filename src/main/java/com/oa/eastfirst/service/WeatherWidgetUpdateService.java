package com.oa.eastfirst.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.oa.eastfirst.WeatherWidgetProvider;

/** Started by the 4x1 widget's alarm: asks the widget to redraw its time and date. */
public class WeatherWidgetUpdateService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sendBroadcast(new Intent(WeatherWidgetProvider.ACTION_UPDATE).setClass(this, WeatherWidgetProvider.class));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
