package com.oa.eastfirst.logic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** On each tick the bound main screen shows its cities' weather again. */
class ApplicationHandler extends Handler {
    private final ApplicationService service;

    ApplicationHandler(ApplicationService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && service.activity != null) {
            service.activity.updateDrawerData();
        }
    }
}
