/*
 * Process-wide Observable that passes each new Boolean switch state to its observers
 * synchronously, on the thread of the caller of setSwitchState.
 */
package com.cyralin.weatherexpress.event;

import java.util.Observable;

/**
 * Tells its observers when the weather-girl switch changes.
 */
public class SwitchEventManager extends Observable {
    private static final SwitchEventManager INSTANCE = new SwitchEventManager();

    public static SwitchEventManager getInstance() {
        return INSTANCE;
    }

    public void setSwitchState(Boolean on) {
        setChanged();
        notifyObservers(on);
    }
}
