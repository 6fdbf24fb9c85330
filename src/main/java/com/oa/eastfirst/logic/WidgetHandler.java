/*
 * Runs on the main looper. Any message fetches weather for the code saved under location_code, and
 * passes an empty string when no city has been located.
 */
package com.oa.eastfirst.logic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.oa.eastfirst.util.PrefsUtils;

/** Fetches the located city's weather again on each refresh tick. */
class WidgetHandler extends Handler {
    private final WidgetService service;

    WidgetHandler(WidgetService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        service.fetchWeather(PrefsUtils.getString(service, "location_code", ""));
    }
}
