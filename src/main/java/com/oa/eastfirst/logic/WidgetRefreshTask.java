package com.oa.eastfirst.logic;

import java.util.TimerTask;

/** The notification's refresh tick, handed to the main thread. */
class WidgetRefreshTask extends TimerTask {
    private final WidgetService service;

    WidgetRefreshTask(WidgetService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.handler.sendEmptyMessage(0);
    }
}
