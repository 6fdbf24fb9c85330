package com.oa.eastfirst.logic;

import java.util.TimerTask;

/** The service's two-minute tick, handed to the main thread. */
class HeartbeatTask extends TimerTask {
    private final ApplicationService service;

    HeartbeatTask(ApplicationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.handler.sendEmptyMessage(1);
    }
}
